/*
 * Loads ranked VideoBeans for a rid and delivers them to its listener as an array.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.VideoBean;

public interface RankingDao {

	public void loadRanking(int rid, LoadRankingListener listener);

	public interface LoadRankingListener {
		public void onStart();

		public void onEnd(VideoBean[] result);
	}

}
