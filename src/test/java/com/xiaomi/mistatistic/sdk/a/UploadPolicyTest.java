/*
 * Tests the statistics SDK's upload policies, its page path and its retry after a failed upload,
 * all against the shared test backend. It also offers static helpers that other tests import.
 * Events pass through a local TaskQueue, and uploads run while Uploader's flag is set. Each test
 * therefore first waits for both, resets AppContextHolder and clears the backend log. After each
 * test the policy returns to 3 with no interval.
 */
package com.xiaomi.mistatistic.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The statistics' upload policies (UploadPolicy.isUploadDue, LoadPolicyTask, SetPolicyTask), page path rules and a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadPolicyTest {

	private Application app;

	private SharedPreferences prefs;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void context() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("mistat", 0);
		settle();
		// The context is re-initialized only after settling, so earlier queued work cannot run
		// against the new one.
		AppContextHolder.init(app, "id", "key", "XIAOMI");
		Backend.clear();
	}

	@After
	public void defaultPolicy() throws Exception {
		settle();
		// Policy 3 with interval -1 is what loads when nothing is saved, as policyLoadedAndSet
		// asserts, so later tests start from it.
		UploadPolicy.getInstance().policy = 3;
		UploadPolicy.getInstance().interval = -1L;
	}

	/** Waits until the local queue has run what is queued on it now. */
	public static void flush() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Posts a latch countdown and waits up to 5 s for the queue to reach it, failing
		// otherwise.
		TaskQueue.getLocalQueue().post(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** Waits until no upload runs and no recording is queued. */
	public static void settle() throws InterruptedException {
		// Loops because a flushed recording may start a new upload; it ends only when the queue
		// has run and no upload is active.
		do {
			TestSupport.waitFor(() -> !Uploader.isUploading());
			flush();
		} while (Uploader.isUploading());
	}

	/** The statistics uploads so far, decoded, one a line. */
	public static String uploads() {
		StringBuilder all = new StringBuilder();
		for (String r : Backend.requests()) {
			if (r.startsWith("POST /mistats ")) {
				// Each request is URL-decoded, so tests can match JSON text such as "show".
				all.append(URLDecoder.decode(r, StandardCharsets.UTF_8)).append('\n');
			}
		}
		return all.toString();
	}

	/** The events stored and not uploaded. */
	public static String stored() {
		StringBuilder all = new StringBuilder();
		try (Cursor c = new EventStore().queryEvents()) {
			while (c.moveToNext()) {
				// Column 1 of each stored row is the text the tests search.
				all.append(c.getString(1)).append('\n');
			}
		}
		return all.toString();
	}

	@Test
	public void policyDecidesWhenUploadIsDue() throws Exception {
		UploadPolicy up = UploadPolicy.getInstance();
		up.policy = 0;
		up.onUpload();
		// Policy 0 is due at once, but not while Uploader.uploading is set.
		assertTrue(up.isUploadDue());
		Uploader.uploading = true;
		assertFalse(up.isUploadDue());
		Uploader.uploading = false;
		// Policy 3 is not due here, and policy 1 becomes due only once Wi-Fi is the active
		// network.
		up.policy = 3;
		assertFalse(up.isUploadDue());
		up.policy = 1;
		assertFalse(up.isUploadDue());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		assertTrue(up.isUploadDue());
		up.policy = 2;
		// Policy 2 becomes due at the 50th stored event; 49 are not enough.
		for (int n = 0; n < 49; n++) {
			new EventStore().addEvent("count", "c", "k", "1", null);
		}
		assertFalse(up.isUploadDue());
		new EventStore().addEvent("count", "c", "k", "1", null);
		assertTrue(up.isUploadDue());
		// Policy 4 waits for its interval: 60000 ms has not passed, but an interval of 0 has after
		// a 5 ms sleep.
		up.policy = 4;
		up.interval = 60000L;
		assertFalse(up.isUploadDue());
		up.interval = 0L;
		Thread.sleep(5);
		assertTrue(up.isUploadDue());
	}

	@Test
	public void policyLoadedAndSet() throws Exception {
		new EventStore().addEvent("count", "c", "stored", "1", null);
		// nothing saved: policy 3, which uploads on start
		MiStatInterface.initialize(app, "id", "key", "XIAOMI");
		TestSupport.waitFor(() -> uploads().contains("stored"));
		assertEquals(3, UploadPolicy.getInstance().policy);
		assertEquals(-1L, UploadPolicy.getInstance().interval);
		settle();
		// A saved policy 4 with no saved interval loads with 86400000 ms, one day.
		PrefUtils.put(app, "upload_policy", 4);
		UploadPolicy.getInstance().load();
		flush();
		assertEquals(86400000L, UploadPolicy.getInstance().interval);
		new EventStore().addEvent("count", "c", "tick", "1", null);
		Thread.sleep(20);
		MiStatInterface.setUploadPolicy(4, 300L);
		flush();
		// setUploadPolicy saves both values, and with policy 4 and a 300 ms interval the stored
		// "tick" is then uploaded.
		assertEquals(4, prefs.getInt("upload_policy", 0));
		assertEquals(300L, prefs.getLong("upload_interval", 0));
		TestSupport.waitFor(() -> uploads().contains("tick"));
		MiStatInterface.setUploadPolicy(1, 300L);
		flush();
		assertEquals(1, prefs.getInt("upload_policy", 0));
		// Switching to policy 1 resets the interval to -1.
		assertEquals(-1L, UploadPolicy.getInstance().interval);
		// the interval upload that "tick" scheduled comes due 300 ms after it: let it pass here, under
		// policy 1, and not in a later test
		Thread.sleep(300);
		flush();
	}

	@Test
	public void pagesJoinIntoPath() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).get();
		// A repeat of the previous name adds nothing, a name in the app's package is shortened to
		// start with a dot, and a null name falls back to the activity's class name.
		for (String name : new String[] { "Main", "Main", "com.beva.tv.erge.Second", null }) {
			MiStatInterface.recordPageStart(page, name);
			MiStatInterface.recordPageEnd();
		}
		flush();
		assertEquals("Main,.Second,android.app.Activity", prefs.getString("pv_path", null));
		// within the session timeout nothing is recorded
		assertEquals("", stored());
	}

	@Test
	public void failedUploadKeepsEvents() throws Exception {
		MiStatInterface.initialize(app, "id", "key", "XIAOMI");
		// Policy 0 with interval 0 makes each recording upload at once.
		MiStatInterface.setUploadPolicy(0, 0L);
		settle();
		// With the backend stopped the upload fails and the event must stay stored; the finally
		// block restarts the backend so other tests keep it.
		Backend.stop();
		try {
			MiStatInterface.recordCountEvent("c", "offline");
			settle();
			assertTrue(stored().contains("offline"));
		} finally {
			Backend.start();
		}
		MiStatInterface.recordCountEvent("c", "online");
		TestSupport.waitFor(() -> uploads().contains("online"));
		// The next upload carries the kept offline event too, and after it nothing remains stored.
		assertTrue(uploads().contains("offline"));
		settle();
		assertEquals("", stored());
	}
}
