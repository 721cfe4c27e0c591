/*
 * Single helper that removes only space, tab, carriage return and newline; other whitespace
 * characters are kept.
 */
package com.evvator.apps.mobile.bevaframework.util;

public class StringUtil {

	/**
	 * 去掉空格、制表符和换行
	 */
	public static String replaceBlank(String str) {
		return str.replaceAll("[ \t\r\n]", "");
	}
}
