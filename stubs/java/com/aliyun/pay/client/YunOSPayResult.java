// Stand-in for the Aliyun (YunOS) pay SDK's YunOSPayResult (not served): the outcome of a payment.
package com.aliyun.pay.client;

public class YunOSPayResult {
	private final boolean payResult;

	YunOSPayResult(boolean payResult) {
		this.payResult = payResult;
	}

	public boolean getPayResult() {
		return payResult;
	}
}
