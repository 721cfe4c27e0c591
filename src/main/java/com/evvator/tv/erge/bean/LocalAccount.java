package com.evvator.tv.erge.bean;

/**
 * Records an account's uid and VIP state in two forms: is_vip and is_annual as strings, and vip
 * and isAnnual as booleans. The string and boolean forms are set separately and nothing here keeps
 * them in step.
 */
public class LocalAccount {
	private int uid;
	private String is_vip;
	private String is_annual;
	private String end_time;
	private String end_time_fmt;
	private boolean vip;
	private boolean isAnnual;
	public String getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
	public String getIs_annual() {
		return is_annual;
	}
	public void setIs_annual(String is_annual) {
		this.is_annual = is_annual;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getEnd_time_fmt() {
		return end_time_fmt;
	}
	public void setEnd_time_fmt(String end_time_fmt) {
		this.end_time_fmt = end_time_fmt;
	}
	/**
	 * Writes the same field as setAnnual, so either setter changes what isAnnual returns.
	 */
	public void setIsAnnual(boolean isAnnual){
		this.isAnnual = isAnnual;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * Returns the boolean flag only; is_vip is never read here.
	 */
	public boolean isVip() {
		return vip;
	}
	public void setVip(boolean isVip) {
		this.vip = isVip;
	}
	public boolean isAnnual() {
		return isAnnual;
	}
	public void setAnnual(boolean isAnnual) {
		this.isAnnual = isAnnual;
	}
	@Override
	public String toString() {
		// Prints both the string and the boolean forms, which makes it easy to spot when they
		// disagree.
		return "LocalAccount [uid=" + uid + ", is_vip=" + is_vip
				+ ", is_annual=" + is_annual + ", end_time=" + end_time
				+ ", end_time_fmt=" + end_time_fmt + ", vip=" + vip
				+ ", isAnnual=" + isAnnual + "]";
	}

}
