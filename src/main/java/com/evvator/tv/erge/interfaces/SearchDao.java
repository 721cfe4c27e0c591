/*
 * Takes a query string and returns the matching VideoBeans to its listener as an array.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.VideoBean;

public interface SearchDao {

	public void loadSearch(String search, LoadSearchListener listener);

	public interface LoadSearchListener {
		public void onStart();

		public void onEnd(VideoBean[] result);
	}

}
