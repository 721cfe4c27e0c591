/*
 * Takes no input parameters and delivers a list of RecommendBean to its listener after onStart.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.RecommendBean;

import java.util.List;

public interface RecommendDao {

	public void loadRecommend(LoadRecommendListener listener);

	public interface LoadRecommendListener {
		public void onStart();

		public void onEnd(List<RecommendBean> result);
	}

}
