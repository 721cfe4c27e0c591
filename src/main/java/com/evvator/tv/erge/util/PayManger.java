/*
 * Shows a scan-to-pay dialog with a QR code for the app URL and up to three tip lines, and lets
 * the user trigger a VIP re-check. The confirm button calls refreshAccountInfo, which reloads the
 * account through the AccountDao from DaoFactory. If a user is logged in, it replaces
 * Constant.account and sends a local broadcast with action
 * "com.evvator.tv.erge.receive.PaySuccess" and a "state" extra of STATE_OK or STATE_NOT_VIP. Show
 * and dismiss are reported to the PayDialoglistener, isDialogShow tracks visibility for callers,
 * and the last dialog is kept statically for closeProgressDialog.
 */
package com.evvator.tv.erge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.google.zxing.WriterException;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.AccountDao;
import com.evvator.tv.erge.service.PollingPayService;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;

/**
 * 显示支付二维码对话框
 */

public class PayManger {

	// 实例化广播管理器
	private static LocalBroadcastManager mLocalBroadcastManager =  LocalBroadcastManager.getInstance(BaseApplication.getInstance());

	/**
	 * Holds only the latest dialog; closeProgressDialog acts on it.
	 */
	public static Dialog dialog;

	public static boolean isDialogShow = false;

	/**
	 * 显示扫码支付对话框
	 * @param context
	 * @param dialoglistener
	 */
	public static void showPayScanDialog(final Context context,
			final PayDialoglistener dialoglistener) {

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_other_pay_layout);
		dialog.setCancelable(false);

		int width = context.getResources().getDimensionPixelOffset(
				R.dimen.pay_other_dialog_img_width);

		ImageView erWeiMa1 = (ImageView) dialog.findViewById(R.id.scanIv);
		TextView tip1Tv = (TextView) dialog.findViewById(R.id.tip1Tv);
		TextView tip2Tv = (TextView) dialog.findViewById(R.id.tip2Tv);
		TextView tip3Tv = (TextView) dialog.findViewById(R.id.tip3Tv);
		TextView confirmTv = (TextView) dialog.findViewById(R.id.scanConfirmTv);

		try {
			// On a WriterException or IOException the image view stays empty and the dialog still
			// opens.
			Bitmap bitmap1 = EncodingHandler.createQRCode3(context, Constant.getBevaAppUrl(), width);
			// 让二维码显示到界面上
			erWeiMa1.setImageBitmap(bitmap1);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The tip text is split on the literal "||", with the pipes escaped for the regex. For
		// "A||B||C||D", tip1Tv to tip3Tv get A, B and C, and D is dropped; for "A", only tip1Tv
		// changes.
		if (!TextUtils.isEmpty(Constant.getBevaPayTip())) {
			String[] tips = Constant.getBevaPayTip()
					.split("\\|\\|");
			for (int i = 0; i < tips.length; i++) {
				System.out.println(tips[i]);
			}

			if (tips != null && tips.length > 0) {
				for (int i = 0; i < tips.length; i++) {
					switch (i) {
					case 0:
						tip1Tv.setText(tips[0]);
						break;
					case 1:
						tip2Tv.setText(tips[1]);
						break;
					case 2:
						tip3Tv.setText(tips[2]);
						break;
					default:
						break;
					}
				}
			}
		}

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "beva_pay_refresh_btn");
				if ("XIAOMI"
						.equals(ChanelUtils.getUmengChannel())) {
					MiStatInterface.recordCountEvent(
							"beva_pay_refresh_btn",
							"pay_refresh_btn_click");
				}
				// 点击确认后刷新账户信息，判断是否vip
				refreshAccountInfo(context);
			}
		});

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// onShow fires once the dialog is on screen, so the listener sees it displayed.
				dialoglistener.onDialogShow();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Only the flag is cleared here; the dismiss listener then calls
					// onDialogDismiss. If closeProgressDialog closes the dialog instead,
					// isDialogShow stays true.
					isDialogShow = false;
					dialog.dismiss();
				}
				return false;
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialoglistener.onDialogDismiss();
			}
		});
		// Set before show, so the flag is already true when onDialogShow runs.
		isDialogShow = true;
		dialog.show();
		MobclickAgent.onEvent(context, "pay_beva_dialog_show");
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			MiStatInterface.recordCountEvent(
					"beva_pay_refresh_btn",
					"pay_refresh_btn_click");
		}
	}

	/**
	 * 关闭对话框
	 */
	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 判断是否vip
	 * @param context
	 */
	private static void refreshAccountInfo(final Context context) {
		// The reloaded account arrives through the listener's onEnd; onStart does nothing.
		AccountDao autoLoginDao = DaoFactory.getInstance().getDao(AccountDao.class);
		autoLoginDao
				.loadAccountInfoDao(new AccountDao.LoadAccountInfoListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onEnd(Account account) {
						Intent broadcast;
						// When nobody is logged in, the loaded account is discarded and no
						// broadcast is sent.
						if (Constant.account != null) { // 已登录时更新账户信息
							// The loaded account replaces the cached one before the VIP check, so
							// later readers of Constant.account see the new data.
							Constant.account = account;
							// 判断账户信息，是否已经开通会员
							if (Constant.account.isVip()) {
								broadcast = new Intent();
								broadcast.putExtra("state", PollingPayService.STATE_OK);
								broadcast.setAction("com.evvator.tv.erge.receive.PaySuccess");
								// The broadcast stays within this app. Success and not-VIP share
								// one action, so receivers tell them apart by the "state" extra.
								mLocalBroadcastManager.sendBroadcast(broadcast);

								MobclickAgent.onEvent(context,
										"beva_pay_success");
								if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
									MiStatInterface.recordCountEvent(
											"beva_pay",
											"beva_pay_success");
								}
							} else {
								// 非会员
								broadcast = new Intent();
								broadcast.putExtra("state", PollingPayService.STATE_NOT_VIP);
								broadcast.setAction("com.evvator.tv.erge.receive.PaySuccess");
								mLocalBroadcastManager.sendBroadcast(broadcast);
							}
						}
					}
				});
	}

	public interface PayDialoglistener {
		// 对话框显示是调用
		void onDialogShow();

		// 对话框关闭时调用
		void onDialogDismiss();

	}

}
