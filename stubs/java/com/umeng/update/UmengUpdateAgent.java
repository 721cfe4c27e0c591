// Stand-in for Umeng's update SDK UmengUpdateAgent (not served): downloads an update's file with progress.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	private static UmengDownloadListener downloadListener;

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	/**
	 * Fetches response.path on a background thread into the app's cache dir; the listener hears
	 * start, each new percentage and the end on the main thread.
	 */
	public static void startDownload(final Context context, final UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		final Handler main = new Handler(Looper.getMainLooper());
		final File dir = context.getCacheDir();
		new Thread("UmengUpdateAgent download") {
			@Override
			public void run() {
				post(main, listener, -1, 0, null);
				File file = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(response.path).openConnection();
					long total = conn.getContentLength();
					File out = new File(dir, response.path.substring(response.path.lastIndexOf('/') + 1));
					InputStream in = conn.getInputStream();
					OutputStream os = new FileOutputStream(out);
					byte[] buf = new byte[4096];
					long done = 0;
					int last = 0, n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
						done += n;
						int progress = total > 0 ? (int) (done * 100 / total) : 0;
						if (progress > last) {
							last = progress;
							post(main, listener, progress, 0, null);
						}
					}
					os.close();
					in.close();
					conn.disconnect();
					file = out;
				} catch (Exception e) {
					e.printStackTrace();
				}
				post(main, listener, -2, file == null ? 0 : 1, file == null ? null : file.getPath());
			}
		}.start();
	}

	/** progress -1 is the start, -2 the end with result and file. */
	private static void post(Handler main, final UmengDownloadListener listener, final int progress,
			final int result, final String file) {
		if (listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (progress == -1) {
					listener.OnDownloadStart();
				} else if (progress == -2) {
					listener.OnDownloadEnd(result, file);
				} else {
					listener.OnDownloadUpdate(progress);
				}
			}
		});
	}
}
