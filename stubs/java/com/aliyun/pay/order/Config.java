// Stand-in for the Aliyun (YunOS) pay SDK's merchant Config (not served): the merchant values are not in the project, so placeholders.
package com.aliyun.pay.order;

public class Config {
	public static String getPrikey() {
		return "YOUR_YUNOS_PRIVATE_KEY";
	}

	public static String getPartner() {
		return "YOUR_YUNOS_PARTNER";
	}
}
