/*
 * Holds a single icon URL with no size attached.
 */
package com.evvator.tv.erge.bean;

/**
 * 图标
 */
public class Icon {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
