/*
 * Holds a single icon URL; unlike ICON_140X105, it is not Serializable.
 */
package com.evvator.tv.erge.bean;

/**
 * 108x81的图标
 */
public class ICON_108X81 {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
