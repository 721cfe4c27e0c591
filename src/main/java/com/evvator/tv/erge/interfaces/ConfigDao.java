/*
 * Loads configuration, signalling onStart and then passing one ConfigBean to onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.ConfigBean;

public interface ConfigDao {

	public void loadConfig(LoadConfigListener listener);

	public interface LoadConfigListener {
		public void onStart();

		public void onEnd(ConfigBean result);
	}

}
