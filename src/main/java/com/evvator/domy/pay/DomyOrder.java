/*
 * Mutable holder for one order's amount, duration and pass-through text, with a toString for
 * logging.
 */
package com.evvator.domy.pay;

/**
 * 订单：cashAmt金额（分），chargingDuration开通时长，appendAttr附加信息（支付结果原样带回）
 */
public class DomyOrder {
	/**
	 * An int field, so the amount has no fractional part.
	 */
	private int cashAmt;
	private int chargingDuration;
	private String appendAttr;

	public int getCashAmt() {
		return cashAmt;
	}

	public void setCashAmt(int cashAmt) {
		this.cashAmt = cashAmt;
	}

	public int getChargingDuration() {
		return chargingDuration;
	}

	public void setChargingDuration(int chargingDuration) {
		this.chargingDuration = chargingDuration;
	}

	public String getAppendAttr() {
		return appendAttr;
	}

	public void setAppendAttr(String appendAttr) {
		this.appendAttr = appendAttr;
	}

	@Override
	public String toString() {
		// Prints every field; a null appendAttr appears as the text null.
		return "DomyOrder [cashAmt=" + cashAmt + ", chargingDuration=" + chargingDuration
				+ ", appendAttr=" + appendAttr + "]";
	}
}
