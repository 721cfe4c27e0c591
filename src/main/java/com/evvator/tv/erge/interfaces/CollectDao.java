/*
 * Storage for collected videos: insert and delete single VideoBeans, test membership with
 * isCollect, and list all for a context. Clearing everything goes through a listener that receives
 * an int result.
 */
package com.evvator.tv.erge.interfaces;

import android.content.Context;

import com.evvator.tv.erge.bean.VideoBean;

import java.util.ArrayList;

public interface CollectDao {
	public long insert(VideoBean videoBean);

	public int delete(VideoBean videoBean);

	public void deleteAll(PlayRrecordListener listener);

	public boolean isCollect(VideoBean videoBean);

	public ArrayList<VideoBean> queryAll(Context context);

	public interface PlayRrecordListener {
		public void onStart();

		public void onEnd(int result);
	}

}
