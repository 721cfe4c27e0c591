/*
 * Runs the Xiaomi statistics through the app end to end. With the XIAOMI channel the app sets up
 * the SDK, and two activities build a page path. After a session timeout, the next resume uploads
 * the page views, the session and a count event in one POST to the test backend. Helpers from
 * UploadPolicyTest wait for the queues and read uploads and stored events.
 */
package com.xiaomi.mistatistic.sdk;

import static com.xiaomi.mistatistic.sdk.a.UploadPolicyTest.settle;
import static com.xiaomi.mistatistic.sdk.a.UploadPolicyTest.stored;
import static com.xiaomi.mistatistic.sdk.a.UploadPolicyTest.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.LoginActivity;
import com.evvator.tv.erge.PayChannelActivity;
import com.evvator.tv.erge.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiStatInterfaceTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void xiaomiAppUploadsEventsAndPagePath() throws Exception {
		TestSupport.startApp();
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.setChannel("XIAOMI");
		// The channel is set before onCreate, so the application starts the statistics for XIAOMI.
		app.onCreate();
		SharedPreferences prefs = app.getSharedPreferences("mistat", 0);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.pause();
		Robolectric.buildActivity(PayChannelActivity.class).setup().pause();
		settle();
		assertEquals(0, prefs.getInt("upload_policy", -1));
		long begin = prefs.getLong("session_begin", 0);
		// Moving the last deactivation 31000 ms back makes the pause look older than the session
		// timeout, so the resume closes a session running from begin to end.
		long end = prefs.getLong("last_deactivate", 0) - 31000;
		// back after the session timeout
		prefs.edit().putLong("last_deactivate", end).commit();
		// Clearing the backend log leaves only requests made from here on.
		Backend.clear();
		login.resume();
		Map<String, String> params = new HashMap<String, String>();
		params.put("album", "7");
		MiStatInterface.recordCountEvent("pay", "show", params);
		// The upload runs off the test thread, so the test polls until the count event arrives.
		TestSupport.waitFor(() -> uploads().contains("\"show\""));
		String up = uploads();
		assertTrue(up, up.startsWith(
				"POST /mistats app_id=YOUR_XIAOMI_APP_ID&app_key=YOUR_XIAOMI_APP_KEY&channel=XIAOMI&data=[{"));
		assertTrue(up, up.contains(
				"{\"type\":\"pv\",\"category\":\"mistat_basic\",\"key\":\"pv\",\"value\":\"LoginActivity,PayChannelActivity\""));
		assertTrue(up, up.contains("\"type\":\"session\",\"category\":\"mistat_basic\",\"key\":\"session\",\"value\":\""
				+ begin + "," + end + "\""));
		assertTrue(up, up.contains(
				"{\"type\":\"count\",\"category\":\"pay\",\"key\":\"show\",\"value\":\"1\",\"params\":{\"album\":\"7\"},\"ts\":"));
		// Once the upload settles, the uploaded event is no longer stored.
		settle();
		assertFalse(stored().contains("\"show\""));
	}
}
