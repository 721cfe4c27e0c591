/*
 * Mutable video record: id, name, icon, 720p source, fee type and ids, plus new and hot flags. It
 * is Serializable, and so are its icon and source types, which lets a list of these travel through
 * Intent extras.
 */
package com.evvator.tv.erge.bean;

import java.io.Serializable;

/**
 * 歌曲（视频）；可序列化，随Intent传递播放列表
 */
public class VideoBean implements Serializable {
	/**
	 * Changing this id makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private ICON_140X105 icon_140x105;
	/**
	 * VideoViewPlayingActivity calls getMp4_720p().getUrl(), so a null source makes that screen
	 * throw.
	 */
	private MP4_720P mp4_720p;
	private int fee_type;
	private int online_item_id;
	private int playlist_id;
	/**
	 * The getter is named isIsnew, so the boolean bean property is isnew.
	 */
	private boolean isnew;
	private boolean hot;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ICON_140X105 getIcon_140x105() {
		return icon_140x105;
	}

	public void setIcon_140x105(ICON_140X105 icon_140x105) {
		this.icon_140x105 = icon_140x105;
	}

	public MP4_720P getMp4_720p() {
		return mp4_720p;
	}

	public void setMp4_720p(MP4_720P mp4_720p) {
		this.mp4_720p = mp4_720p;
	}

	public int getFee_type() {
		return fee_type;
	}

	public void setFee_type(int fee_type) {
		this.fee_type = fee_type;
	}

	public int getOnline_item_id() {
		return online_item_id;
	}

	public void setOnline_item_id(int online_item_id) {
		this.online_item_id = online_item_id;
	}

	public int getPlaylist_id() {
		return playlist_id;
	}

	public void setPlaylist_id(int playlist_id) {
		this.playlist_id = playlist_id;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
