/*
 * Mutable holder for a logged-in account: uid, nickname, a membership flag and two date values
 * kept as plain text.
 */
package com.evvator.tv.erge.bean;

/**
 * 登录账户
 */
public class Account {
	private int uid;
	private String nickname;
	private boolean vip;
	/**
	 * Dates stay strings; no parsing or checking happens here, so comparing them is left to
	 * callers.
	 */
	private String vip_valid_date;
	private String today;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public String getVip_valid_date() {
		return vip_valid_date;
	}

	public void setVip_valid_date(String vip_valid_date) {
		this.vip_valid_date = vip_valid_date;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}
}
