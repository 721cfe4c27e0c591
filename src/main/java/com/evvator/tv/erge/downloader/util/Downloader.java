/*
 * Supplies the thread factory used for download worker threads.
 */
package com.evvator.tv.erge.downloader.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用下载器，Config.DOWNLOADERS按appid保存
 */
public class Downloader {

	/**
	 * 下载线程池的线程工厂：后台优先级的守护线程
	 */
	public static class MyThreadFactory implements ThreadFactory {
		/**
		 * The counter starts at 1 and is atomic, so threads created concurrently still get
		 * distinct names: Downloader-1, Downloader-2 and so on.
		 */
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "Downloader-" + count.getAndIncrement());
			// Daemon threads do not keep the JVM alive. Minimum priority ranks downloads below
			// other work.
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY);
			return thread;
		}
	}
}
