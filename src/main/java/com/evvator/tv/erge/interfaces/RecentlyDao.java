/*
 * Keyed by a cid, this loader hands a single RecentlyBean to its listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.RecentlyBean;

public interface RecentlyDao {

	public void loadRecently(int cid, LoadRecentlyListener listener);

	public interface LoadRecentlyListener {
		public void onStart();

		public void onEnd(RecentlyBean result);
	}

}
