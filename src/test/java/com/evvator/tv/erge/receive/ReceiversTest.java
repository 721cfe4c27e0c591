/*
 * Drives the manifest broadcast receivers through the Robolectric application and checks their
 * effect on DownloadResultDao and on started activities. Package install and removal go through
 * send. send skips intent matching and calls each receiver registered for the action directly. The
 * finished-download broadcast uses normal delivery, so the main looper is drained before checking.
 * The download DAO's cached instance is forgotten before each test so it opens against the current
 * application.
 */
package com.evvator.tv.erge.receive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.evvator.tv.erge.TestSupport;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.downloader.dao.DownloadResultDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** Jobs 33-35: the manifest receivers, reached by broadcasts through the app. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private Application app;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void reset() throws Exception {
		TestSupport.forget(DownloadResultDao.class, "operator");
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Robolectric registers manifest receivers with their actions only (no data scheme), so a
	 * package:… intent matches none: hand it to the receiver the manifest registered for its action.
	 */
	private void send(String action, String pkg) {
		// Every receiver whose filter lists the action is called, so more than one can run for a
		// single send.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(action)) {
				w.broadcastReceiver.onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
			}
		}
	}

	@Test
	public void installAndRemoveUpdateTheDownloadRecord() throws Exception {
		// A file must exist at the record's local path so the install receiver has something to
		// delete.
		File apk = new File(app.getCacheDir(), "a.apk");
		assertTrue(apk.createNewFile());
		AppBean bean = new AppBean();
		bean.setAppid(5);
		bean.setPackage_name("p.five");
		bean.setLocal_path(apk.getPath());
		DownloadResultDao dao = DownloadResultDao.getInstance(app);
		dao.insert(bean);
		// The same bean is changed and inserted again as a second app with an empty path; the
		// later lookups show both rows exist.
		bean.setAppid(6);
		bean.setPackage_name("p.six");
		bean.setLocal_path("");
		dao.insert(bean);

		// Installing p.five marks its record installed, deletes its APK and sends the refresh
		// broadcast, read back as the first intent sent.
		send(Intent.ACTION_PACKAGE_ADDED, "p.five");
		assertEquals(1, dao.getRecordByPackage("p.five").getHasInstall());
		assertFalse(apk.exists());
		assertEquals("com.evvator.tv.erge.RefreshAppDataReceive",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		// no local file: the install state is left alone
		send(Intent.ACTION_PACKAGE_ADDED, "p.six");
		assertEquals(0, dao.getRecordByPackage("p.six").getHasInstall());

		// Removal deletes only the record of the removed package.
		send(Intent.ACTION_PACKAGE_REMOVED, "p.five");
		assertNull(dao.getRecordByPackage("p.five"));
		assertNotNull(dao.getRecordByPackage("p.six"));
	}

	@Test
	public void finishedDownloadOpensInstallerUnlessConsumed() {
		// The file extra carries the APK path, which comes back as a file URI on the installer
		// intent.
		Intent done = new Intent(DownLoadAppFinishReceive.ACTION).putExtra("file", "/sdcard/x.apk");
		app.sendBroadcast(done);
		// sendBroadcast is queued, so the main looper must be idled before the started activity
		// can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/x.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		IntentFilter filter = new IntentFilter(DownLoadAppFinishReceive.ACTION);
		// Priority 1000 makes the consuming receiver run first in ordered delivery; no installer
		// starts afterwards, so the manifest receiver opens none.
		filter.setPriority(1000);
		app.registerReceiver(new ConsumeDownLoadAppFinishReceive(), filter);
		// An ordered broadcast is required here, because only ordered delivery lets an earlier
		// receiver stop the later ones.
		app.sendOrderedBroadcast(done, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
