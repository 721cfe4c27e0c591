/*
 * Holds the two state codes used in payment-result broadcasts. Both are non-final static fields.
 */
package com.evvator.tv.erge.service;

/**
 * 支付结果广播（com.evvator.tv.erge.receive.PaySuccess）中"state"的取值
 */
public class PollingPayService {
	public static int STATE_OK = 1000;
	public static int STATE_NOT_VIP = 1001;
}
