/*
 * Static helpers for user prompts: a bottom toast and one shared progress dialog. The int overload
 * of showBottomMessage turns a string resource id into text and hands it to the String overload.
 * showProgressDialog closes any open dialog, builds a new one from a layout, shows it and lets any
 * key press close it.
 */
package com.evvator.tv.erge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.beva.tv.erge.R;
import com.evvator.apps.mobile.bevaframework.ui.BevaBottomToast;

/**
 * 描述：提示消息管理者
 */
public class PromptManager {
    /**
     * One shared dialog; a second showProgressDialog closes the one before it.
     */
    private static Dialog dialog;

    public static void showBottomMessage(final Context mContext, String message) {
        BevaBottomToast bevaBottomToast = new BevaBottomToast(mContext);
        bevaBottomToast.setText(message);
        bevaBottomToast.setDuration(1);
        bevaBottomToast.show();
    }

    /**
     * 底部提示消息
     */
    public static void showBottomMessage(final Context mContext, int id) {
        // Only this overload returns quietly on a null context; the String overload uses the
        // context without checking.
        if (mContext == null) {
            return;
        }
        String message = mContext.getResources().getString(id);
        showBottomMessage(mContext, message);
    }

    public static void showProgressDialog(final Context mContext) {
        if (mContext != null) {
            closeProgressDialog();
            dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(R.layout.dialog_progress_layout);
            dialog.show();
            // Returning true consumes every key, back included, so keys never reach the screen
            // behind; the listener fires on both key down and key up, and the isShowing check in
            // closeProgressDialog keeps the second call harmless.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    closeProgressDialog();
                    return true;
                }
            });
        }
    }

    public static void closeProgressDialog() {
        // The reference is kept after dismissal, so calling this when nothing is showing does
        // nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public interface DialogListerner {
        public void open();

        public void close();
    }

}
