// Stand-in for the Xiaomi account OAuth SDK's XiaomiOAuthorize (not served): signs in at once and hands back a token.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class XiaomiOAuthorize {
	private static OnOAuthInterface onOAuthInterface;

	public interface OnOAuthInterface {
		/** bundle: access_token, expires_in, scope, state, token_type, mac_key, mac_algorithm */
		void onGetAccessTokenDirectly(Bundle bundle);
	}

	public static void setOnOAuthInterface(OnOAuthInterface listener) {
		onOAuthInterface = listener;
	}

	/** The account is taken as signed in already, so the token goes straight to the listener. */
	public static void startGetAccessToken(Activity activity, long clientId, String redirectUri, Bundle options,
			int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", UUID.randomUUID().toString());
		bundle.putString("expires_in", "3600");
		bundle.putString("scope", "");
		bundle.putString("state", "");
		bundle.putString("token_type", "mac");
		bundle.putString("mac_key", UUID.randomUUID().toString());
		bundle.putString("mac_algorithm", "HmacSha1");
		onOAuthInterface.onGetAccessTokenDirectly(bundle);
	}
}
