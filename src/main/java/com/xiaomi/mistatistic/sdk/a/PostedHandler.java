/*
 * Handles the send result. Success passes control to the uploader's deleteSent. Failure keeps the
 * stored events and clears the uploading flag so a later upload can try again.
 */
package com.xiaomi.mistatistic.sdk.a;

import com.xiaomi.mistatistic.sdk.a.a.PostCallback;

class PostedHandler implements PostCallback {
	final Uploader uploader;

	PostedHandler(Uploader outer) {
		this.uploader = outer;
	}

	@Override
	public void onPosted(boolean success) {
		if (success) {
			this.uploader.deleteSent();
			return;
		}
		Uploader.uploading = false;
	}
}
