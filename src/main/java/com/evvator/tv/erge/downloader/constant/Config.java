/*
 * Holds process-wide download state: a fixed pool of six worker threads, two integer-keyed maps of
 * downloaders and tasks, and the folder that downloaded app files go into.
 */
package com.evvator.tv.erge.downloader.constant;

import android.os.Environment;

import com.evvator.tv.erge.downloader.util.DownloadTask;
import com.evvator.tv.erge.downloader.util.Downloader;

import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Config {

	public static ExecutorService SERVICE = Executors.newFixedThreadPool(6, new Downloader.MyThreadFactory()); // 固定线程数的线程池

	public static TreeMap<Integer, Downloader> DOWNLOADERS = new TreeMap<Integer, Downloader>(); // 存储下载器
	public static TreeMap<Integer, DownloadTask> DOWNTASKS = new TreeMap<Integer, DownloadTask>(); // 存储下载任务

	/**
	 * Computed once at class load; the trailing slash lets callers append a file name directly.
	 */
	public static String AppsDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/beva/apps/"; // app文件夹路径

	public static String getAppsDownloadPath() {
		return AppsDownloadPath;
	}

}
