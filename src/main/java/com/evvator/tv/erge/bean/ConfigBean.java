/*
 * Holds the app's configuration values. Most of them are service URLs; the rest are integer
 * ranking types and playlist ids, plus a few plain strings such as hash, channel, keyword, version
 * and a payment tip text. Every accessor reads or writes its field directly with no checks, so
 * String fields stay null and int fields stay 0 until they are set, and callers must handle those
 * defaults. Field names with underscores keep the same spelling in their accessors, so code
 * looking these values up by name has to match the mixed naming.
 */
package com.evvator.tv.erge.bean;

public class ConfigBean {
	/**
	 * Stored as given; nothing in this class computes it or compares against it.
	 */
	private String hash;
	private String packageId;
	private String channel;
	private String keyword;
	/**
	 * Kept as a String, so any comparison with another version is left to the caller.
	 */
	private String version;
	private String packageDataUrl;
	private String playlistDataUrl;
	private String searchUrl;
	private String androidBannerRecommendUrl;
	private String androidPlaylistRecommendUrl;
	private String tvSplashRecommendUrl;
    private String topDataUrl; //排行数据获取地址
    /**
     * If never set, both ranking types read as 0.
     */
    private int top_type_history; //历史播放排行类型
    private int top_type_week; // 本周排行类型
    /**
     * If never set, both playlist ids read as 0, which callers cannot tell apart from an id of 0.
     */
    private int hot_playlist_id; //热门专辑id
    private int new_playlist_id; //最新专辑id
    private String statUrl; //统计地址
    private String androidAppstoreRecommendUrl; //应用商店应用推荐地址
    private String mobileAppRecommendUrl;//手机应用推荐
    private String vipOrderUrl;// VIP订购页面
    private String uuidUrl;// UUID
    private String loginCheckUrl;// 登陆验证
	private String bevaAppUrl;	// 下载apk页面地址
    private String bevaPayTip; //提示框文案
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPackageDataUrl() {
		return packageDataUrl;
	}
	public void setPackageDataUrl(String packageDataUrl) {
		this.packageDataUrl = packageDataUrl;
	}
	public String getPlaylistDataUrl() {
		return playlistDataUrl;
	}
	public void setPlaylistDataUrl(String playlistDataUrl) {
		this.playlistDataUrl = playlistDataUrl;
	}
	public String getSearchUrl() {
		return searchUrl;
	}
	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}
	public String getAndroidBannerRecommendUrl() {
		return androidBannerRecommendUrl;
	}
	public void setAndroidBannerRecommendUrl(String androidBannerRecommendUrl) {
		this.androidBannerRecommendUrl = androidBannerRecommendUrl;
	}
	/**
	 * The matching setter comes after the splash URL accessors, not next to this getter.
	 */
	public String getAndroidPlaylistRecommendUrl() {
		return androidPlaylistRecommendUrl;
	}

	/**
	 * Splash recommendation URL; null until set, like the other URLs.
	 */
	public String getTvSplashRecommendUrl() {
		return tvSplashRecommendUrl;
	}
	public void setTvSplashRecommendUrl(String tvSplashRecommendUrl) {
		this.tvSplashRecommendUrl = tvSplashRecommendUrl;
	}
	public void setAndroidPlaylistRecommendUrl(String androidPlaylistRecommendUrl) {
		this.androidPlaylistRecommendUrl = androidPlaylistRecommendUrl;
	}
	/**
	 * Ranking data URL, used together with the two ranking type values above.
	 */
	public String getTopDataUrl() {
		return topDataUrl;
	}
	public void setTopDataUrl(String topDataUrl) {
		this.topDataUrl = topDataUrl;
	}
	public String getStatUrl() {
		return statUrl;
	}
	public void setStatUrl(String statUrl) {
		this.statUrl = statUrl;
	}
	public int getTop_type_history() {
		return top_type_history;
	}
	public void setTop_type_history(int top_type_history) {
		this.top_type_history = top_type_history;
	}
	public int getTop_type_week() {
		return top_type_week;
	}
	public void setTop_type_week(int top_type_week) {
		this.top_type_week = top_type_week;
	}
	public int getHot_playlist_id() {
		return hot_playlist_id;
	}
	public void setHot_playlist_id(int hot_playlist_id) {
		this.hot_playlist_id = hot_playlist_id;
	}
	public int getNew_playlist_id() {
		return new_playlist_id;
	}
	public void setNew_playlist_id(int new_playlist_id) {
		this.new_playlist_id = new_playlist_id;
	}
	public String getAndroidAppstoreRecommendUrl() {
		return androidAppstoreRecommendUrl;
	}
	public void setAndroidAppstoreRecommendUrl(String androidAppstoreRecommendUrl) {
		this.androidAppstoreRecommendUrl = androidAppstoreRecommendUrl;
	}
	public String getMobileAppRecommendUrl() {
		return mobileAppRecommendUrl;
	}
	public void setMobileAppRecommendUrl(String mobileAppRecommendUrl) {
		this.mobileAppRecommendUrl = mobileAppRecommendUrl;
	}
	public String getVipOrderUrl() {
		return vipOrderUrl;
	}
	public void setVipOrderUrl(String vipOrderUrl) {
		this.vipOrderUrl = vipOrderUrl;
	}
	public String getUuidUrl() {
		return uuidUrl;
	}
	public void setUuidUrl(String uuidUrl) {
		this.uuidUrl = uuidUrl;
	}
	public String getLoginCheckUrl() {
		return loginCheckUrl;
	}
	public void setLoginCheckUrl(String loginCheckUrl) {
		this.loginCheckUrl = loginCheckUrl;
	}
	public String getBevaAppUrl() {
		return bevaAppUrl;
	}
	public void setBevaAppUrl(String bevaAppUrl) {
		this.bevaAppUrl = bevaAppUrl;
	}
	public String getBevaPayTip() {
		return bevaPayTip;
	}
	public void setBevaPayTip(String bevaPayTip) {
		this.bevaPayTip = bevaPayTip;
	}


}
