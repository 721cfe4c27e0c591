/*
 * A dialog that offers an app update through the Umeng update agent. setData fills the title and
 * notes from the update response and registers a download listener, and show focuses the update
 * button. A click starts the download, and a progress bar and percentage text then track it. Each
 * show, click and finished download is logged to Umeng analytics, and also to Xiaomi statistics
 * when the Umeng channel is XIAOMI.
 */
package com.evvator.tv.erge.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.tv.erge.util.ChanelUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class UpdateDialog extends Dialog {

	private Context mContext;
	private TextView mTitleTv;
	private TextView mContentTv;
	private Button mUpdateBtn;
	private ProgressBar mUpdateProgressBar;
	private TextView mProgressTv;

	private UpdateResponse mUpdateResponse;

	/**
	 * The progress bar and the progress text start invisible and appear only when the update
	 * button is clicked.
	 */
	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		this.setContentView(R.layout.update_dialog);
		mTitleTv = (TextView) findViewById(R.id.updateTitleTv);
		mContentTv = (TextView) findViewById(R.id.updateContentTv);
		mUpdateBtn = (Button) findViewById(R.id.updateBtn);
		mUpdateProgressBar = (ProgressBar) findViewById(R.id.updateProgressBar);
		mProgressTv = (TextView) findViewById(R.id.updateProgressTv);
		mUpdateProgressBar.setVisibility(View.INVISIBLE);
		mProgressTv.setVisibility(View.INVISIBLE);
		mUpdateBtn.setOnClickListener(new UndateClickListener());
	}

	/**
	 * updateData must be non-null, and setData must run before the button is clicked, because the
	 * click passes mUpdateResponse to startDownload. The listener goes through a static setter on
	 * UmengUpdateAgent, not onto this dialog.
	 */
	public void setData(UpdateResponse updateData) {
		mUpdateResponse = updateData;
		mTitleTv.setText(mUpdateResponse.version);
		mContentTv.setText(mUpdateResponse.updateLog);
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
			}

			@Override
			public void OnDownloadUpdate(int progress) {
				mUpdateProgressBar.setProgress(progress);
				// Progress 42 shows the update_progress string followed by "42%".
				mProgressTv.setText(mContext.getResources().getString(R.string.update_progress) + progress + "%");
			}

			// The bar is forced to 100 and the button re-enabled whatever the result code, so the
			// user can start another download.
			@Override
			public void OnDownloadEnd(int result, String file) {
				MobclickAgent.onEvent(mContext, "update_dialog_download_success");
				if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
					MiStatInterface.recordCountEvent("update_dialog_download_success", "update_dialog_download_success");
				}
				mUpdateProgressBar.setProgress(100);
				mProgressTv.setText(mContext.getResources().getString(R.string.update_progress) + "100%");
				mUpdateBtn.setEnabled(true);
			}

		});
	}

	@Override
	public void show() {
		super.show();
		MobclickAgent.onEvent(mContext, "update_dialog_show");
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			MiStatInterface.recordCountEvent("update_dialog_show", "update_dialog_show");
		}
		// Focus goes to the button so that a key press can activate it without moving focus first.
		mUpdateBtn.requestFocus();
	}

	class UndateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "update_dialog_btn_click");
			if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
				MiStatInterface.recordCountEvent("update_dialog_btn_click", "update_dialog_btn_click");
			}
			// The button stays disabled until OnDownloadEnd, so a second download cannot start in
			// the meantime.
			mUpdateBtn.setEnabled(false);
			mUpdateProgressBar.setVisibility(View.VISIBLE);
			mProgressTv.setVisibility(View.VISIBLE);
			UmengUpdateAgent.startDownload(mContext, mUpdateResponse);
		}
	}
}
