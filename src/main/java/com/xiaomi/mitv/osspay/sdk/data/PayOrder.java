package com.xiaomi.mitv.osspay.sdk.data;

/** A paid order, known by the id the pay service gave it. */
public class PayOrder {

	/**
	 * Set once by the constructor; no setter changes it.
	 */
	private String miOrderId;

	public PayOrder(String miOrderId) {
		this.miOrderId = miOrderId;
	}

	public String getMiOrderId() {
		return miOrderId;
	}
}
