// Stand-in for the Xiaomi account OAuth SDK's AuthorizeActivity (not served): only its result codes are used.
package com.xiaomi.account.openauth;

import android.app.Activity;

public class AuthorizeActivity {
	public static final int RESULT_SUCCESS = Activity.RESULT_OK;
	public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER;
}
