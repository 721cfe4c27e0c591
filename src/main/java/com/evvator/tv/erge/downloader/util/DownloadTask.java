package com.evvator.tv.erge.downloader.util;

/**
 * 单个应用的下载任务，Config.DOWNTASKS按appid保存
 */
public class DownloadTask {
}
