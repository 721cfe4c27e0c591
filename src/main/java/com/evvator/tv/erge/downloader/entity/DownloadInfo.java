/*
 * Record of one download thread's progress: the thread's byte range, how much of it is done, and
 * the app it belongs to. All fields are set only in the constructor and exposed through getters.
 */
package com.evvator.tv.erge.downloader.entity;

import com.evvator.tv.erge.bean.AppBean;

/**
 * 一个下载线程的进度：负责的字节区间[startPos, endPos]与已完成的大小
 */
public class DownloadInfo {
	private int threadId;
	private int startPos;
	private int endPos;
	private int compeleteSize;
	/**
	 * The app bean is stored by reference, so later changes to that bean show through getBean.
	 */
	private AppBean bean;

	public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, AppBean bean) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.bean = bean;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public AppBean getBean() {
		return bean;
	}
}
