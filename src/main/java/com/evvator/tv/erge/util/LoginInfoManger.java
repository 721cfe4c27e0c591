/*
 * Shows a member info dialog filled from Constant.account and forwards its two buttons to a
 * Dialoglistener. Each show and click is logged to Umeng, and for one channel also to
 * MiStatInterface. isDialogShow is a public flag for callers: it becomes true just before show and
 * false on back, add-to-VIP and logout. The last dialog is kept statically so closeProgressDialog
 * can dismiss it.
 */
package com.evvator.tv.erge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.tv.erge.constant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 会员登陆信息对话框
 */

public class LoginInfoManger {

	public static Dialog dialog;

	public static boolean isDialogShow = false;

	/**
	 * 显示会员登陆信息对话框
	 * 
	 * @param context
	 * @param listener
	 * @param dimissListener
	 */
	public static void showLoginDialog(final Context context,
			final Dialoglistener listener,
			DialogInterface.OnDismissListener dimissListener) {

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_login_info_layout);
		dialog.setCancelable(false);

		MobclickAgent.onEvent(context, "show_login_ingo_dialog");
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			MiStatInterface.recordCountEvent(
					"show_login_ingo",
					"show_login_ingo_dialog");
		}

		TextView nickNameTv = (TextView) dialog.findViewById(R.id.nickNameTv);
		TextView uidTv = (TextView) dialog.findViewById(R.id.uidTv);
		TextView vipTv = (TextView) dialog.findViewById(R.id.vipTv);
		TextView vipDateTv = (TextView) dialog.findViewById(R.id.vipDateTv);

		Button addToVipBtn = (Button) dialog.findViewById(R.id.addToVip);
		Button logoutBtn = (Button) dialog.findViewById(R.id.logout);

		// With no account, the text views keep their layout defaults.
		if (Constant.account != null) {
			nickNameTv.setText(Constant.account.getNickname());
			// Concatenating with "" passes the uid to setText as text.
			uidTv.setText("" + Constant.account.getUid());
			vipTv.setText(Constant.account.isVip() ? "是" : "否");
			// Empty, null and the literal text "null" all show as blank; any other value shows the
			// stored date.
			vipDateTv
					.setText((TextUtils.isEmpty(Constant.account
							.getVip_valid_date()) || "null"
							.equals(Constant.account.getVip_valid_date())) ? ""
							: Constant.account.getVip_valid_date());
		}

		addToVipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "add_to_vip");
				if ("XIAOMI"
						.equals(ChanelUtils.getUmengChannel())) {
					MiStatInterface.recordCountEvent(
							"add_to_vip",
							"add_to_vip");
				}
				// The flag is cleared but the dialog is left open; only the logout handler
				// dismisses it.
				isDialogShow = false;
				listener.addToVip();
			}
		});
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "logout");
				if ("XIAOMI"
						.equals(ChanelUtils.getUmengChannel())) {
					MiStatInterface.recordCountEvent(
							"logout",
							"logout");
				}
				isDialogShow = false;
				listener.logout();
				dialog.dismiss();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back on ACTION_DOWN dismisses the dialog. The dialog named here is the
				// callback's parameter, which hides the static field.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					isDialogShow = false;
					dialog.dismiss();
				}
				return false;
			}
		});
		// The caller's listener runs on every dismiss, including back, logout and
		// closeProgressDialog.
		dialog.setOnDismissListener(dimissListener);
		// Set before show, so the flag is already true when the dialog appears.
		isDialogShow = true;
		dialog.show();
	}

	/**
	 * 关闭对话框
	 */
	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface Dialoglistener {
		void addToVip();

		void logout();
	}

}
