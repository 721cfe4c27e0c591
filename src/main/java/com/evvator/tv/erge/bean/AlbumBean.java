/*
 * Mutable holder for an album's id, name and 140x105 icon.
 */
package com.evvator.tv.erge.bean;

/**
 * 专辑
 */
public class AlbumBean {
	private int id;
	private String name;
	/**
	 * Nested object holding only a url; it stays null until set.
	 */
	private ICON_140X105 icon_140x105;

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
}
