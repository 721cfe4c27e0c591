/*
 * Takes no input and delivers one SplashRecommendBean to its listener after onStart.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.SplashRecommendBean;

public interface SplashRecommendDao {

	public void loadSplash(SplashRecommendListener listener);

	public interface SplashRecommendListener {
		public void onStart();

		public void onEnd(SplashRecommendBean result);
	}

}
