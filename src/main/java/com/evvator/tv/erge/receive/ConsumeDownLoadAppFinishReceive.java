/*
 * Swallows the download-finished broadcast: when it arrives as an ordered broadcast,
 * abortBroadcast keeps lower-priority receivers from getting it.
 */
package com.evvator.tv.erge.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConsumeDownLoadAppFinishReceive extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.evvator.tv.erge.receive.DownLoadAppFinishReceive")) {
			abortBroadcast();
		}
	}
	
}
