/*
 * Builds and shows an exit dialog holding a QR code for the app download URL, and turns key
 * presses into ExitDialoglistener callbacks. The dialog never dismisses itself; closeExitDialog
 * closes it. The last created dialog is kept in a static field, so a second showExitDialog
 * replaces the reference and closeExitDialog then closes only the newer one.
 */
package com.evvator.tv.erge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.google.zxing.WriterException;
import com.evvator.tv.erge.constant.Constant;

import java.io.IOException;

/**
 * 退出对话框
 */

public class ExitManger {

	private static Dialog dialog;

	/**
	 * 显示二维码对话框
	 */
	public static void showExitDialog(final Context context,final ExitDialoglistener listener) {
		// Not cancelable, so the back key does not close it; closing is left to closeExitDialog.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_exit_layout);
		dialog.setCancelable(false);
		
		ImageView erWeiMa1 = (ImageView) dialog.findViewById(R.id.scanIv);
		TextView tv=(TextView) dialog.findViewById(R.id.tv_scan);
		int width = context.getResources().getDimensionPixelOffset(R.dimen.exit_dialog_img_width);
		try {
			// 生成应用下载二维码
			Bitmap bitmap1 = EncodingHandler.createQRCode3(context,
					Constant.getBevaAppUrl(), width);
			// 让二维码显示到界面上

			if("BENQ".equals(ChanelUtils.getUmengChannel())){//BENQ渠道隐藏扫码提示，显示固定图标
				tv.setVisibility(View.GONE);
				erWeiMa1.setBackgroundResource(R.drawable.ic_exit_icon);
			}else{
				tv.setVisibility(View.VISIBLE);
				erWeiMa1.setImageBitmap(bitmap1);
			}


		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogI, int keyCode, KeyEvent event) {
//				BENQ渠道按返回键或ESC键退出，其他渠道按返回键退出，其余按键回调onOtherKeyPress
				if("BENQ".equals(ChanelUtils.getUmengChannel())){

					// Only ACTION_DOWN is acted on, so each key press fires one callback, not one
					// for down and another for up.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_ESCAPE){
							listener.exitDialog();
						}
						else if(keyCode!=KeyEvent.KEYCODE_BACK&&keyCode!=KeyEvent.KEYCODE_ESCAPE){
							listener.onOtherKeyPress();
						}
					}
				}else{
					if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
						listener.exitDialog();
					}else if(keyCode!=KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
						listener.onOtherKeyPress();
					}
				}
				// The key is never consumed here.
				return false;
			}
		});

		dialog.show();
	}

	/**
	 * 关闭退出对话框
	 */
	public static void closeExitDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface ExitDialoglistener {
		void onOtherKeyPress();
		void exitDialog();
	}

}
