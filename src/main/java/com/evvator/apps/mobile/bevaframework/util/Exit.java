/*
 * Two-press exit helper: doExitInHalfSecond raises a flag that a callback on the main thread
 * clears 500 ms later.
 */
package com.evvator.apps.mobile.bevaframework.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 再按一次退出：标记在半秒内有效
 */
public class Exit {
	private boolean isExit = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	public void doExitInHalfSecond() {
		isExit = true;
		// Cancelling the pending reset first makes each press restart the 500 ms window, instead
		// of an earlier callback clearing the flag too soon.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 500);
	}

	public boolean isExit() {
		return isExit;
	}
}
