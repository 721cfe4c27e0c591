/*
 * Takes a URL and loopj RequestParams from the caller, and delivers the resulting MiOrder to its
 * listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.loopj.android.http.RequestParams;
import com.evvator.tv.erge.bean.MiOrder;

public interface MiOrderDao {

	public void loadMiOrderDao(String url, RequestParams params, LoadMiOrderDaoListener listener);

	public interface LoadMiOrderDaoListener {
		public void onStart();

		public void onEnd(MiOrder result);
	}

}
