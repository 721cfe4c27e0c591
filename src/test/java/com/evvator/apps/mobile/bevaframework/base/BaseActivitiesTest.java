/*
 * Drives BaseActivity through the minimal Screen subclass under Robolectric, alongside
 * PayChannelActivity. The press-again exit must toast twice and then, on the third press, finish
 * every live screen and broadcast the exit action. Further tests cover the lost-network callback
 * on connectivity broadcasts, the slide-right transition when opening another screen, and
 * page-view recording into the mistat preferences once a channel is set.
 */
package com.evvator.apps.mobile.bevaframework.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvator.apps.mobile.bevaframework.R;
import com.evvator.apps.mobile.bevaframework.util.DavikActivityManager;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.PayChannelActivity;
import com.evvator.tv.erge.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Job 49, BaseActivity through a tiny screen and BaseFragmentActivity through PayChannelActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

	/**
	 * Leaves every abstract hook empty and only counts onNetWorkClose calls, so the base class's
	 * own behaviour is what the tests observe.
	 */
	public static class Screen extends BaseActivity {
		int networkLost;

		public void getDataFromServer() {}
		public void setContentLayout() {}
		public void findViewById() {}
		public void initWidgets() {}
		public void onNetWorkClose() { networkLost++; }
	}

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** The activity stack lives for the process: empty it of other tests' screens. */
	@Before
	public void setUp() throws Exception {
		Field f = DavikActivityManager.class.getDeclaredField("activityStack");
		f.setAccessible(true);
		((List<?>) f.get(DavikActivityManager.getScreenManager())).clear();
		TestSupport.startApp();
	}

	@Test
	public void pressAgainExitClosesEveryScreenOnTheStack() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Destroyed right after setup, so the exit must leave it alone.
		Screen gone = Robolectric.buildActivity(Screen.class).setup().destroy().get();
		PayChannelActivity pay = Robolectric.buildActivity(PayChannelActivity.class).setup().get();

		pay.pressAgainExit();
		assertEquals(1, ShadowToast.shownToastCount());
		// After 600 ms of main-looper time, the second press behaves like a first one: it toasts
		// again and does not finish. The third press, with no time advanced, exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		pay.pressAgainExit();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(pay.isFinishing());
		pay.pressAgainExit();

		// The exit finishes both live screens, including the Screen that never received a press,
		// while the destroyed one is never finished.
		assertTrue(pay.isFinishing() && screen.isFinishing());
		assertFalse(gone.isFinishing());
		// The first broadcast the application sent must carry the exit action; the slide-right
		// pair is then expected on the finishing screen.
		assertEquals("android.intent.action.Exit_App", shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
		assertEquals(R.anim.push_right_in, shadowOf(pay).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_right_out, shadowOf(pay).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void lostNetworkIsReported() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		Context app = RuntimeEnvironment.getApplication();
		// With the default network still active, a connectivity broadcast must not count as a
		// loss.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.networkLost);
		// Marks the default network inactive, so the next broadcast reaches onNetWorkClose exactly
		// once.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.networkLost);
	}

	@Test
	public void openSlidesRight() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Must start the given class and set the same slide-right animation pair the exit test
		// checks.
		screen.openOutActivity(PayChannelActivity.class);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayChannelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.push_right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void pageViewsGoToXiaomiStatisticsOnlyOnItsChannel() {
		Context app = RuntimeEnvironment.getApplication();
		// Opened before any channel is set; the assertion only passes if pv_path ends up holding
		// the later screen's simple name.
		Robolectric.buildActivity(Screen.class).setup();
		TestSupport.setChannel("XIAOMI");
		Robolectric.buildActivity(PayChannelActivity.class).setup();
		// The preference is not written by the time setup returns, so the test polls until pv_path
		// is non-empty before comparing.
		TestSupport.waitFor(() -> !app.getSharedPreferences("mistat", 0).getString("pv_path", "").isEmpty());
		assertEquals("PayChannelActivity", app.getSharedPreferences("mistat", 0).getString("pv_path", ""));
	}
}
