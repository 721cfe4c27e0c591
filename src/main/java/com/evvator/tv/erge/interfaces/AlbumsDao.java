/*
 * Loads album beans for a given rid and hands the array to the listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.AlbumBean;

public interface AlbumsDao {

	public void loadAlbumsDao(int rid, LoadAlbumsDaoListener listener);

	public interface LoadAlbumsDaoListener {
		public void onStart();

		public void onEnd(AlbumBean[] result);
	}

}
