/*
 * Serializable icon URL holder, so it can travel inside a serialized VideoBean.
 */
package com.evvator.tv.erge.bean;

import java.io.Serializable;

/**
 * 140x105的图标
 */
public class ICON_140X105 implements Serializable {
	/**
	 * A fixed id keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
