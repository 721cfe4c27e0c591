/*
 * Checks the values AnalysisUtil gathers for analytics: an install id kept in the "analysis"
 * preferences, the app's version name and channel, and the network type and MAC text, which follow
 * the active network set on the ConnectivityManager shadow.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvator.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 50: the values collected for analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void installIdVersionAndChannel() {
		Context app = RuntimeEnvironment.getApplication();
		String id = AnalysisUtil.getRandom(app);
		// The id is 36 characters long and stable: a second call and the stored "random"
		// preference both give the same value.
		assertEquals(36, id.length());
		assertEquals(id, AnalysisUtil.getRandom(app));
		assertEquals(id, app.getSharedPreferences("analysis", 0).getString("random", null));
		assertEquals("1.0", AnalysisUtil.getVerionName(app));
		assertEquals("ERGE", AnalysisUtil.getChannel(app));
	}

	@Test
	public void networkTypeAndMac() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network the type is -1 and getMac returns its fixed no-MAC text.
		assertEquals(-1, AnalysisUtil.getConnectedType(app));
		assertEquals("没有任何可用MAC", AnalysisUtil.getMac(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ConnectivityManager.TYPE_WIFI, AnalysisUtil.getConnectedType(app));
		// Once Wi-Fi is active, the MAC text starts with the network type's name.
		assertTrue(AnalysisUtil.getMac(app).startsWith("TYPE_WIFI:"));
	}
}
