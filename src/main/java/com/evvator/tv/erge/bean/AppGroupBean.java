/*
 * Holds two arrays of AppBean, hot and recommended apps, which stay null until they are set.
 */
package com.evvator.tv.erge.bean;

public class AppGroupBean {
	private AppBean[] hot_apps;
	private AppBean[] recommend;
	public AppBean[] getHot_apps() {
		return hot_apps;
	}
	public void setHot_apps(AppBean[] hot_apps) {
		this.hot_apps = hot_apps;
	}
	public AppBean[] getRecommend() {
		return recommend;
	}
	public void setRecommend(AppBean[] recommend) {
		this.recommend = recommend;
	}
	
}
