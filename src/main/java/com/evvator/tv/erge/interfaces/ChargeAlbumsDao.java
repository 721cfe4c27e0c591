/*
 * Loads charge album beans using a SharedPreferences instance supplied by the caller, and returns
 * the array through the listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import android.content.SharedPreferences;

import com.evvator.tv.erge.bean.ChargeAlbumBean;

public interface ChargeAlbumsDao {

	public void loadAlbumsDao(SharedPreferences pref, LoadChargeAlbumsDaoListener listener);

	public interface LoadChargeAlbumsDaoListener {
		public void onStart();

		public void onEnd(ChargeAlbumBean[] result);
	}

}
