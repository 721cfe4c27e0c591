/*
 * Loads categories, delivering an array of ResourcesBean to its listener after onStart.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.ResourcesBean;

public interface ResourcesDao {

	public void loadCaterory(LoadCateroryListener listener);

	public interface LoadCateroryListener {
		public void onStart();

		public void onEnd(ResourcesBean[] result);
	}

}
