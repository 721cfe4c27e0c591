/*
 * Mutable record of a recommended app. It holds identity and links, an expected md5, a local file
 * path, and install and download states stored as ints. Channel fields are plain strings.
 */
package com.evvator.tv.erge.bean;

/**
 * 推荐应用；appid、安装与下载状态也存入下载记录数据库
 */
public class AppBean {
	private int appid;
	private String name;
	private String link;
	private String logo;
	private String package_name;
	/**
	 * Kept as text next to local_path; nothing in this class checks it against a file.
	 */
	private String md5;
	private String local_path;
	/**
	 * Both states are ints rather than booleans, and this class gives their values no meaning; the
	 * code that sets them does.
	 */
	private int hasInstall;
	private int hasDownLoad;
	/**
	 * channel and ignore_channel are stored as given, with no splitting or matching here.
	 */
	private String channel;
	private String ignore_channel;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public int getHasInstall() {
		return hasInstall;
	}

	public void setHasInstall(int hasInstall) {
		this.hasInstall = hasInstall;
	}

	public int getHasDownLoad() {
		return hasDownLoad;
	}

	public void setHasDownLoad(int hasDownLoad) {
		this.hasDownLoad = hasDownLoad;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIgnore_channel() {
		return ignore_channel;
	}

	public void setIgnore_channel(String ignore_channel) {
		this.ignore_channel = ignore_channel;
	}
}
