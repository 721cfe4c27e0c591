/*
 * ILogger that appends each message as one line to log.txt in the application's files directory,
 * opening and closing the file on every call. The five level methods all pass through println.
 * println is synchronized, so lines written concurrently through this instance do not interleave.
 * open and close only set a flag; while it is off, println does nothing.
 */
package com.evvator.apps.mobile.bevaframework.log;

import android.util.Log;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日志逐行追加到应用files目录下的log.txt
 */
public class PrintToFileLogger implements ILogger {
	private static final String FILE_NAME = "log.txt";
	private boolean isOpen = true;

	@Override
	public void v(String tag, String msg) {
		println(Log.VERBOSE, tag, msg);
	}

	@Override
	public void d(String tag, String msg) {
		println(Log.DEBUG, tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}

	@Override
	public synchronized void println(int level, String tag, String msg) {
		if (!isOpen) {
			return;
		}
		// A line is time, numeric level, tag and message; an INFO call (Log.INFO is 4) with tag
		// Main and message ok writes the timestamp followed by " 4 Main: ok".
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		File file = new File(BaseApplication.getInstance().getFilesDir(), FILE_NAME);
		FileWriter writer = null;
		try {
			// true opens the file in append mode, so it keeps growing across calls and restarts;
			// nothing here trims it.
			writer = new FileWriter(file, true);
			writer.write(time + " " + level + " " + tag + ": " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void open() {
		isOpen = true;
	}

	@Override
	public void close() {
		isOpen = false;
	}
}
