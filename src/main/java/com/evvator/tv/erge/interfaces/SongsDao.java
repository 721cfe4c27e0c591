/*
 * Takes an id and delivers a list of VideoBean to its listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.VideoBean;

import java.util.List;

public interface SongsDao {

	public void loadSongsDao(int id, LoadSongsDaoListener listener);

	public interface LoadSongsDaoListener {
		public void onStart();

		public void onEnd(List<VideoBean> result);
	}

}
