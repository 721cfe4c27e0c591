package com.evvator.tv.erge.bean;

import java.io.Serializable;

/**
 * Describes a recommended phone app by name, link, picture and logo, and can be serialized. Every
 * field is a String that stays null until set, and toString prints all four fields.
 */
public class PhoneAppBean implements Serializable{

	/**
	 * A fixed id keeps the serialized form readable after the class changes, as long as its fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -9178067951752934843L;
	private String name;
	private String recommend_href;
	private String recommend_pic;
	private String logo;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRecommend_href() {
		return recommend_href;
	}
	public void setRecommend_href(String recommend_href) {
		this.recommend_href = recommend_href;
	}
	public String getRecommend_pic() {
		return recommend_pic;
	}
	public void setRecommend_pic(String recommend_pic) {
		this.recommend_pic = recommend_pic;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	@Override
	public String toString() {
		return "PhoneAppBean [name=" + name + ", recommend_href="
				+ recommend_href + ", recommend_pic=" + recommend_pic
				+ ", logo=" + logo + "]";
	}
	

}
