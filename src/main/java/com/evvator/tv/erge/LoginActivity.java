/*
 * Scan-to-login screen. It fetches a login QR code, draws it, then polls by starting
 * PollingLoginService every three seconds and reacts to the state the service broadcasts locally.
 * On success it stops polling, optionally replays the pending video click with the list and
 * position it was given, and closes. An invalid-code state fetches a new code and restarts the
 * cycle; a failure shows a message while polling continues. The receiver is registered in
 * initWidgets before the first fetch. onDestroy unregisters it and stops both polling and the
 * service.
 */
package com.evvator.tv.erge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.ImageView;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.base.BaseFragmentActivity;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.tv.erge.bean.Scan;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.interfaces.ScanDao;
import com.evvator.tv.erge.service.PollingLoginService;
import com.evvator.tv.erge.util.EncodingHandler;
import com.evvator.tv.erge.util.PromptManager;
import com.evvator.tv.erge.util.VideoClickManger;

import java.util.ArrayList;

/**
 * 扫码登录：显示登录二维码，轮询登录状态，登录成功后继续之前的点击
 */
public class LoginActivity extends BaseFragmentActivity {

	/**
	 * Entry origin passed between screens; PayChannelActivity starts playback only for first and
	 * TWO.
	 */
	public enum START_FROM {
		none, first, TWO
	}

	// PollingLoginService 每次启动只询问一次，这里按间隔反复启动
	private static final int POLLING_INTERVAL = 3000;
	private ImageView mScanIv;
	private ArrayList<VideoBean> list;
	private int playPoint;
	private boolean isToPlay;
	private Handler mHandler = new Handler();

	/**
	 * Reposts itself, so polling continues until removeCallbacks is called; each tick starts the
	 * service once.
	 */
	private Runnable mPolling = new Runnable() {
		@Override
		public void run() {
			startService(new Intent(LoginActivity.this, PollingLoginService.class));
			mHandler.postDelayed(this, POLLING_INTERVAL);
		}
	};

	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// States matching none of the branches below are ignored and polling keeps running.
			int state = intent.getIntExtra("state", 0);
			if (state == PollingLoginService.STATE_LOGIN_SUCCESS) {
				// Polling stops first, so no further service start is queued while the screen
				// closes.
				mHandler.removeCallbacks(mPolling);
				if (isToPlay) {
					VideoClickManger.getInstance(LoginActivity.this).videoClick(playPoint, list);
				}
				finish();
			} else if (state == PollingLoginService.STATE_INVALID_UUID) {
				// Fetching again replaces the QR code and restarts polling once the new code
				// loads.
				getDataFromServer();
			} else if (state == PollingLoginService.STATE_LOGIN_FAILED) {
				// Polling is not stopped here, so a later success is still picked up.
				PromptManager.showBottomMessage(LoginActivity.this, R.string.login_failed);
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
		// Playlist and position are read only when playback should resume; otherwise list stays
		// null and is never used.
		isToPlay = mIntent.getBooleanExtra("isToPlay", false);
		if (isToPlay) {
			list = (ArrayList<VideoBean>) mIntent.getSerializableExtra("playlist");
			playPoint = mIntent.getIntExtra("playpoint", 0);
		}
	}

	@Override
	public void findViewById() {
		mScanIv = (ImageView) findViewById(R.id.loginScanIv);
	}

	@Override
	public void initWidgets() {
		mLocalBroadcastManager.registerReceiver(mLoginReceiver,
				new IntentFilter(PollingLoginService.BROADCAST_ACTION));
		getDataFromServer();
	}

	@Override
	public void getDataFromServer() {
		// Stops any running poll, so only one polling loop exists while a new code loads; without
		// this, each refetch would add another loop.
		mHandler.removeCallbacks(mPolling);
		ScanDao scanDao = DaoFactory.getInstance().getDao(ScanDao.class);
		scanDao.loadScan(new ScanDao.LoadScanListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onEnd(Scan result) {
				// With no code, nothing is drawn and polling stays stopped.
				if (result == null) {
					PromptManager.showBottomMessage(LoginActivity.this, R.string.login_scan_failed);
					return;
				}
				// A QR encoding failure is only logged, and polling still starts below.
				try {
					mScanIv.setImageBitmap(EncodingHandler.createQRCode3(LoginActivity.this,
							result.getUrl(), getResources().getDimensionPixelSize(R.dimen.login_scan_size)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// post runs the first poll at once; later polls follow every POLLING_INTERVAL ms.
				mHandler.post(mPolling);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removing the callbacks and the receiver before super.onDestroy keeps a late tick or
		// broadcast from reaching the destroyed activity.
		mHandler.removeCallbacks(mPolling);
		mLocalBroadcastManager.unregisterReceiver(mLoginReceiver);
		stopService(new Intent(this, PollingLoginService.class));
		super.onDestroy();
	}
}
