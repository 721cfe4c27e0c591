/*
 * Scan-to-pay screen: it shows PayManger's payment-code dialog and listens for the local
 * PAY_SUCCESS_ACTION broadcast. STATE_OK optionally opens playback, sets RESULT_OK and finishes;
 * STATE_NOT_VIP shows a message and stays open. Dismissing the dialog also finishes the screen, so
 * the activity lives only as long as the dialog. The receiver is registered in initWidgets and
 * removed in onDestroy, together with the progress dialog.
 */
package com.evvator.tv.erge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.base.BaseFragmentActivity;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.service.PollingPayService;
import com.evvator.tv.erge.util.PayManger;
import com.evvator.tv.erge.util.PromptManager;

import java.util.ArrayList;

/**
 * 其它渠道的扫码支付：显示支付二维码，确认后按账户是否已是会员结束
 */
public class PayChannelActivity extends BaseFragmentActivity implements PayManger.PayDialoglistener {

	/**
	 * Action the local receiver listens for; senders put the outcome in an int extra named state.
	 */
	public static final String PAY_SUCCESS_ACTION = "com.evvator.tv.erge.receive.PaySuccess";
	private ArrayList<VideoBean> list;
	private int playPoint;
	private boolean isToPlay;
	private LoginActivity.START_FROM from;

	private BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A state matching neither constant is ignored and the screen stays open.
			int state = intent.getIntExtra("state", -1);
			if (state == PollingPayService.STATE_OK) {
				if (isToPlay) {
					startPlay();
				}
				// setResult runs before finish so the caller receives RESULT_OK; every other exit
				// leaves the default RESULT_CANCELED.
				PayChannelActivity.this.setResult(RESULT_OK);
				finish();
			} else if (state == PollingPayService.STATE_NOT_VIP) {
				PromptManager.showBottomMessage(PayChannelActivity.this, R.string.pay_not_vip);
			}
		}
	};

	@Override
	public void setContentLayout() {
		isToPlay = mIntent.getBooleanExtra("isToPlay", false);
		list = (ArrayList<VideoBean>) mIntent.getSerializableExtra("playlist");
		playPoint = mIntent.getIntExtra("playpoint", 0);
		// from is null when the extra is absent, and startPlay then opens nothing.
		from = (LoginActivity.START_FROM) mIntent.getSerializableExtra("from");
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void initWidgets() {
		mLocalBroadcastManager.registerReceiver(mPayReceiver, new IntentFilter(PAY_SUCCESS_ACTION));
		// The activity is both the context and the listener, which ties its lifetime to the dialog
		// through onDialogDismiss.
		PayManger.showPayScanDialog(this, this);
	}

	@Override
	public void getDataFromServer() {
	}

	private void startPlay() {
		// Only the first and TWO origins resume playback; none or null does nothing.
		if (from == LoginActivity.START_FROM.first || from == LoginActivity.START_FROM.TWO) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", list);
			bundle.putInt("playpoint", playPoint);
			bundle.putInt("playtype", 2);
			openActivity(VideoViewPlayingActivity.class, bundle);
		}
	}

	@Override
	public void onDialogShow() {
	}

	@Override
	public void onDialogDismiss() {
		// Skips finish when the activity is already finishing, for example after a successful
		// payment.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mLocalBroadcastManager.unregisterReceiver(mPayReceiver);
		PayManger.closeProgressDialog();
		super.onDestroy();
	}
}
