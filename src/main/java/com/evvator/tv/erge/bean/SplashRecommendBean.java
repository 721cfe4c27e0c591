package com.evvator.tv.erge.bean;

/**
 * Describes a splash-screen recommendation. It holds the same fields as RecommendBean plus a first
 * flag, begin and end times as longs, and an ignored version string. recommend_type starts at 1,
 * first at false and the times at 0, and every String field starts null; no method compares the
 * times or checks the channel or version filters, so that is left to callers. Info is a separate
 * non-static inner class with the same fields as RecommendBean.Info, yet the two types cannot be
 * used in place of each other.
 */
public class SplashRecommendBean {
	/**
	 * False until set.
	 */
	private boolean first;
	/**
	 * Both times are plain longs and read as 0 until set; nothing here checks that begin comes
	 * before end.
	 */
	private long begin_time;
	private long end_time;
	/**
	 * Stored as given; any matching against the running version happens outside this class.
	 */
	private String ignore_version;
	private String ignore_channel;
	private String channel;
	/**
	 * Defaults to 1, matching RecommendBean.
	 */
	private int recommend_type = 1;
	private String recommend_title;
	private String recommend_href;
	private String recommend_pic;
	private String recommend_digest;
	/**
	 * The full name picks out this class's own Info, not RecommendBean.Info, which has the same
	 * fields.
	 */
	private com.evvator.tv.erge.bean.SplashRecommendBean.Info item_info;

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getIgnore_version() {
		return ignore_version;
	}

	public void setIgnore_version(String ignore_version) {
		this.ignore_version = ignore_version;
	}

	public String getIgnore_channel() {
		return ignore_channel;
	}

	public void setIgnore_channel(String ignore_channel) {
		this.ignore_channel = ignore_channel;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public String getRecommend_href() {
		return recommend_href;
	}

	public void setRecommend_href(String recommend_href) {
		this.recommend_href = recommend_href;
	}

	public int getRecommend_type() {
		return recommend_type;
	}

	public void setRecommend_type(int recommend_type) {
		this.recommend_type = recommend_type;
	}

	public String getRecommend_pic() {
		return recommend_pic;
	}

	public void setRecommend_pic(String recommend_pic) {
		this.recommend_pic = recommend_pic;
	}

	public String getRecommend_digest() {
		return recommend_digest;
	}

	public void setRecommend_digest(String recommend_digest) {
		this.recommend_digest = recommend_digest;
	}

	public com.evvator.tv.erge.bean.SplashRecommendBean.Info getItem_info() {
		return item_info;
	}

	/**
	 * Takes only this class's Info; a RecommendBean.Info cannot be passed here.
	 */
	public void setItem_info(
			com.evvator.tv.erge.bean.SplashRecommendBean.Info item_info) {
		this.item_info = item_info;
	}

	/**
	 * Non-static, so each instance needs an enclosing SplashRecommendBean and is created as
	 * outer.new Info().
	 */
	public class Info {
		String id;
		String name;
		Icon icon;
		ICON_108X81 icon_108x81;
		ICON_140X105 icon_140x105;
		MP4_720P mp4_720p;
		/**
		 * Fee type and playlist id read as 0 until set.
		 */
		int fee_type;
		int playlist_id;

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

		public Icon getIcon() {
			return icon;
		}

		public void setIcon(Icon icon) {
			this.icon = icon;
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
}
