/*
 * Stores and reads string values as UTF-8 files named after the MD5 of each key. get builds a new
 * instance on each call, but every instance points at the same directory. put serializes writes
 * across all instances through the class lock, while reads take no lock. Read and write failures
 * are printed and swallowed.
 */
package com.evvator.tv.erge.util;

import android.content.Context;

import com.evvator.apps.mobile.bevaframework.util.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 字符串缓存：每个key一个文件（文件名为key的MD5），放在应用缓存目录的ACache下
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		synchronized (ACache.class) {
			write(key, value);
		}
	}

	private void write(String key, String value) {
		// Called on every write, so a cache directory that was cleared is recreated before the
		// file is written.
		cacheDir.mkdirs();
		// 先写临时文件再改名，读的一方不会读到写了一半的内容
		File tmp = new File(cacheDir, MD5Utils.getStringMD5(key) + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(value.getBytes("UTF-8"));
			// Closing before the rename makes sure all data is written. Setting out to null
			// afterwards keeps the finally block from closing the stream a second time.
			out.close();
			out = null;
			// The final name has no suffix and is the one getAsString looks up. A key always maps
			// to the same file, so each put replaces the previous value.
			tmp.renameTo(new File(cacheDir, MD5Utils.getStringMD5(key)));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 没有缓存时返回null
	 */
	public String getAsString(String key) {
		File file = new File(cacheDir, MD5Utils.getStringMD5(key));
		// A missing file and an IOException while reading both yield null, so callers cannot tell
		// the two cases apart.
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// Decodes with UTF-8, the same encoding write uses.
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
