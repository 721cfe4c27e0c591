package com.evvator.tv.erge.bean;

/**
 * Describes one ranked item: id, name, playlist id, icons in two sizes, an MP4 entry and a fee
 * type. The fields have no access modifier, so code in the same package can read or write them
 * without going through the accessors. The int fields read as 0 until set.
 */
public class RankingBean {
    String id;
	String name;
	int playlist_id;
	ICON_108X81 icon_108x81;
	ICON_140X105 icon_140x105;
	MP4_720P mp4_720p;
	/**
	 * Same int fee type that SearchResultGridViewAdapter checks against 1 for its VideoBean items.
	 */
	int fee_type;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ICON_108X81 getIcon_108x81() {
		return icon_108x81;
	}
	public void setIcon_108x81(ICON_108X81 icon_108x81) {
		this.icon_108x81 = icon_108x81;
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

	public int getPlaylist_id() {
		return playlist_id;
	}

	public void setPlaylist_id(int playlist_id) {
		this.playlist_id = playlist_id;
	}

}
