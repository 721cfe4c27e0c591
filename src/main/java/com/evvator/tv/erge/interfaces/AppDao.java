/*
 * Loads app groups, signalling onStart and then passing one AppGroupBean to onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.AppGroupBean;

public interface AppDao {

	public void loadApp(LoadAppListener listener);

	public interface LoadAppListener {
		public void onStart();

		public void onEnd(AppGroupBean result);
	}

}
