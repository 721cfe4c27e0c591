/*
 * When the download-finished action arrives, this receiver opens the package installer for the
 * downloaded APK, taking the file path from the "file" extra.
 */
package com.evvator.tv.erge.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownLoadAppFinishReceive extends BroadcastReceiver {
	
	public static final String ACTION = "com.evvator.tv.erge.receive.DownLoadAppFinishReceive";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String file = intent.getStringExtra("file");
			i.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
			// NEW_TASK is needed because a receiver's context is not an activity, and Android
			// refuses to start an activity from such a context without it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
}
