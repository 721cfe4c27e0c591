/*
 * Wraps an array of VideoBean items; the array is stored and returned without copying.
 */
package com.evvator.tv.erge.bean;

/**
 * 最近更新的歌曲
 */
public class RecentlyBean {
	private VideoBean[] item;

	public VideoBean[] getItem() {
		return item;
	}

	public void setItem(VideoBean[] item) {
		this.item = item;
	}
}
