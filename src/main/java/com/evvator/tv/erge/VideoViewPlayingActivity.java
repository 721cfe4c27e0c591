/*
 * Plays a list of videos in order, starting at the index it was given. play loads the current
 * item's 720p URL into the VideoView, starts it, and records the item through PlayRecordDao.
 * onCompletion advances the index and plays the next item, or finishes the activity after the last
 * one. The DAO is fetched in initWidgets before the first play.
 */
package com.evvator.tv.erge;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.base.BaseFragmentActivity;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.interfaces.PlayRecordDao;

import java.util.ArrayList;

/**
 * 播放列表中选中的视频，记入播放历史，播完接着播下一首
 */
public class VideoViewPlayingActivity extends BaseFragmentActivity implements
		MediaPlayer.OnCompletionListener {
	private VideoView mVideoView;
	private ArrayList<VideoBean> list;
	private int playPoint;
	private PlayRecordDao mPlayRecordDao;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_video_playing);
		list = (ArrayList<VideoBean>) mIntent.getSerializableExtra("playlist");
		playPoint = mIntent.getIntExtra("playpoint", 0);
	}

	@Override
	public void findViewById() {
		mVideoView = (VideoView) findViewById(R.id.videoView);
	}

	@Override
	public void initWidgets() {
		mVideoView.setOnCompletionListener(this);
		mPlayRecordDao = DaoFactory.getInstance().getDao(PlayRecordDao.class);
		play();
	}

	@Override
	public void getDataFromServer() {
	}

	private void play() {
		// The index must be inside the list; an out-of-range playpoint or a missing playlist
		// throws here.
		VideoBean videoBean = list.get(playPoint);
		mVideoView.setVideoURI(Uri.parse(videoBean.getMp4_720p().getUrl()));
		mVideoView.start();
		// Recorded when playback starts, not when it ends, so each item in the chain is inserted
		// as it begins.
		mPlayRecordDao.insert(videoBean);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With 3 items and playPoint 2, the test 2 < 2 fails and the activity finishes instead of
		// wrapping around.
		if (playPoint < list.size() - 1) {
			playPoint++;
			play();
		} else {
			finish();
		}
	}
}
