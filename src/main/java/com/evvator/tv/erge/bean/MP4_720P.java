/*
 * Serializable pair of video URLs, carried in VideoBean inside the playlists passed between
 * screens.
 */
package com.evvator.tv.erge.bean;

import java.io.Serializable;

/**
 * 720p的视频地址，bcsurl为备用地址
 */
public class MP4_720P implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	/**
	 * VideoViewPlayingActivity plays url only and never reads bcsurl.
	 */
	private String bcsurl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBcsurl() {
		return bcsurl;
	}

	public void setBcsurl(String bcsurl) {
		this.bcsurl = bcsurl;
	}
}
