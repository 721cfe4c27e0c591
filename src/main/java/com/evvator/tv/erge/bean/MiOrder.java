/*
 * Holds an order number, a total fee and attach text, all as strings.
 */
package com.evvator.tv.erge.bean;

/**
 * 统一下单返回的订单
 */
public class MiOrder {
	private String order_no;
	/**
	 * The fee is text, so callers that need a number must parse it.
	 */
	private String total_fee;
	private String attach;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}
}
