/*
 * Holds an album's item code together with a purchase flag and an end time.
 */
package com.evvator.tv.erge.bean;

/**
 * 收费专辑，isPayed与end_time由已购买记录设置
 */
public class ChargeAlbumBean {
	private String item_code;
	private boolean isPayed;
	private String end_time;

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	/**
	 * The getter is named isIsPayed, so the boolean bean property is isPayed.
	 */
	public boolean isIsPayed() {
		return isPayed;
	}

	public void setIsPayed(boolean isPayed) {
		this.isPayed = isPayed;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
