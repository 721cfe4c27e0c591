/*
 * Static logging front end: i writes to Logcat and then forwards the message to each registered
 * ILogger in the order it was added.
 */
package com.evvator.apps.mobile.bevaframework.util;

import android.util.Log;

import com.evvator.apps.mobile.bevaframework.log.ILogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志工具：输出到系统日志，并分发给已添加的日志器
 */
public class Logger {
	/**
	 * The copy-on-write list allows removals inside removeLogger's own loop, and additions while i
	 * is dispatching.
	 */
	private static List<ILogger> loggers = new CopyOnWriteArrayList<ILogger>();

	public static void addLogger(ILogger logger) {
		loggers.add(logger);
	}

	/**
	 * 删除与logger同一类的日志器
	 */
	public static void removeLogger(ILogger logger) {
		for (ILogger l : loggers) {
			// Compares by exact class, so one call removes every registered logger of that type.
			if (l.getClass() == logger.getClass()) {
				loggers.remove(l);
			}
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
		for (ILogger l : loggers) {
			l.i(tag, msg);
		}
	}
}
