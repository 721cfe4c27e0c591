/*
 * Receives the collected event text for an upload. Non-empty text is sent after the newest event
 * time is recorded, and that time later bounds the delete. Empty text ends the upload by clearing
 * the uploading flag.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.text.TextUtils;

import com.xiaomi.mistatistic.sdk.a.a.CollectCallback;

class CollectedHandler implements CollectCallback {
	final Uploader uploader;

	CollectedHandler(Uploader outer) {
		this.uploader = outer;
	}

	@Override
	public void onCollected(String events, long lastEventTs) {
		if (!TextUtils.isEmpty(events)) {
			this.uploader.lastEventTs = lastEventTs;
			this.uploader.send(events);
			return;
		}
		Uploader.uploading = false;
	}
}
