// Stand-in for the Aliyun (YunOS) pay SDK's YunOSOrderManager (not served): builds the order string and its sign.
package com.aliyun.pay.order;

import java.math.BigInteger;
import java.security.MessageDigest;

public class YunOSOrderManager {
	private String order;
	private String sign;

	/** The order as key="value" pairs joined with "&", signed with an MD5 over the order and the private key. */
	public void GenerateOrder(String prikey, String partner, String itemCode, String subject, String price,
			String notifyUrl, String orderNo) {
		order = "partner=\"" + partner + "\"&out_trade_no=\"" + orderNo + "\"&item_code=\"" + itemCode
				+ "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((order + prikey).getBytes("UTF-8"));
			sign = String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOrder() {
		return order;
	}

	public String getSign() {
		return sign;
	}
}
