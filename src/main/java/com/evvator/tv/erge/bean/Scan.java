/*
 * Holds the QR content and the login URL; LoginActivity draws its QR code from url.
 */
package com.evvator.tv.erge.bean;

/**
 * 登录二维码：url为二维码内容，login为轮询登录结果的地址
 */
public class Scan {
	private String url;
	private String login;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
