/*
 * Holds an order number and its notify URL as strings.
 */
package com.evvator.tv.erge.bean;

/**
 * 订单：订单号与支付结果通知地址
 */
public class Order {
	private String orderno;
	/**
	 * Neither value is checked here.
	 */
	private String notify_url;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
