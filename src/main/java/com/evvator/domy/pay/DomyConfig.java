/*
 * Holds the merchant constants and derives the order checksum from them.
 */
package com.evvator.domy.pay;

import com.evvator.apps.mobile.bevaframework.util.MD5Utils;

/**
 * 商户参数（真实值不在代码中，以下为占位）
 */
public class DomyConfig {
	private static final String PARTNER = "YOUR_DOMY_PARTNER";
	private static final String PRIKEY = "YOUR_DOMY_PRIKEY";
	private static final String SUM_KEY = "YOUR_DOMY_SUM_KEY";

	/**
	 * 下单请求的校验值：MD5(devcode + t + SUM_KEY)
	 */
	public static String genSum(String devcode, String t) {
		// Plain concatenation with no separator: devcode "ab" and t "1" hash as "ab1" followed by
		// SUM_KEY.
		return MD5Utils.getStringMD5(devcode + t + SUM_KEY);
	}

	public static String getPartner() {
		return PARTNER;
	}

	public static String getPrikey() {
		return PRIKEY;
	}
}
