package com.evvator.tv.erge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.constant.Constant;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the Robolectric tests: the backend stand-in, waiting on async loaders, the channel. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend (once per JVM) and waits for the application's config load. */
	public static void startApp() {
		Backend.start();
		waitFor(() -> Constant.config != null);
	}

	/** Runs the main looper until the condition holds; async-http answers arrive on it. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds of wall time, and the assert fails the test once it passes
		// instead of looping forever.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round runs the tasks queued on the main looper, then sleeps so background
			// threads get time to post their answers.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Forgets a process-wide instance (a static field) that keeps the first context it was given:
	 * each test has a new application and must go through its own.
	 */
	public static void forget(Class<?> type, String field) {
		try {
			Field instance = type.getDeclaredField(field);
			instance.setAccessible(true);
			// The field is static, so both the target object and the new value are null.
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of the latest bottom message (PromptManager.showBottomMessage). */
	public static String lastBottomMessage() {
		return ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.evvator.apps.mobile.bevaframework.R.id.toast_content)).getText().toString();
	}

	/** Sets the UMENG_CHANNEL meta-data the app reads through ChanelUtils. */
	public static void setChannel(String channel) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The channel is written into this package's meta-data, so it applies to every later read
		// in the same test.
		shadowOf(pm).getInternalMutablePackageInfo("com.beva.tv.erge").applicationInfo.metaData
				.putString("UMENG_CHANNEL", channel);
	}
}
