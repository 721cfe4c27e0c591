package com.evvator.tv.erge.bean;

/**
 * Holds an item code with an end time in two forms, raw and formatted; they are set separately and
 * nothing converts one into the other.
 */
public class PayedAlbumBean {
	private String item_code;
	private String end_time;
	private String end_time_fmt;
	public String getEnd_time_fmt() {
		return end_time_fmt;
	}
	public void setEnd_time_fmt(String end_time_fmt) {
		this.end_time_fmt = end_time_fmt;
	}
	public String getItem_code() {
		return item_code;
	}
	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}


}
