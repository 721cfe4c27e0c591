package com.evvator.tv.erge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.constant.Constant;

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
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Sets the UMENG_CHANNEL meta-data the app reads through ChanelUtils. */
	public static void setChannel(String channel) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo("com.beva.tv.erge").applicationInfo.metaData
				.putString("UMENG_CHANNEL", channel);
	}
}
