/*
 * Runs PollingLoginService against the local backend, one startCommand per poll. Its results are
 * watched through a local broadcast receiver that records the state extra of each BROADCAST_ACTION
 * intent. setUp clears the account and scan, starts the app, registers that receiver and loads a
 * new scan through ScanDao. It waits for Constant.scan to be set because every poll and
 * confirmation reads its uuid from the scan's login URL. confirm acts as the phone by calling the
 * backend's confirm endpoint for that uuid.
 */
package com.evvator.tv.erge.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.bean.Scan;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ScanDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Job 36: one poll of the login flow per start, as LoginActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class PollingLoginServiceTest {
	/**
	 * States in arrival order, one per poll that reached a final result; a poll still waiting adds
	 * nothing.
	 */
	private final List<Integer> states = new ArrayList<Integer>();

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void setUp() {
		// Both are static and shared across tests; clearing them lets the waitFor below detect the
		// new scan and makes the null-account check refer to this test only.
		Constant.account = null;
		Constant.scan = null;
		TestSupport.startApp();
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("state", 0));
			}
		}, new IntentFilter(PollingLoginService.BROADCAST_ACTION));
		DaoFactory.getInstance().getDao(ScanDao.class).loadScan(new ScanDao.LoadScanListener() {
			public void onStart() {
			}

			public void onEnd(Scan result) {
			}
		});
		TestSupport.waitFor(() -> Constant.scan != null);
	}

	private static String uuid() {
		// Drops everything up to and including the last uuid=, so a login ending in ?uuid=abc
		// gives abc.
		return Constant.scan.getLogin().replaceAll(".*uuid=", "");
	}

	/** The phone scanning the code and signing in as uid. */
	private static void confirm(int uid) throws Exception {
		new URL("http://iface.kidsapp.example/tv/login/confirm?uuid=" + uuid() + "&uid=" + uid).openStream().close();
	}

	private static PollingLoginService poll() {
		// create then startCommand(flags 0, startId 1) begins one poll; the service is returned so
		// the test can check whether it stopped itself.
		return Robolectric.buildService(PollingLoginService.class).create().startCommand(0, 1).get();
	}

	@Test
	public void confirmedLoginStoresAccountAndBroadcastsSuccess() throws Exception {
		confirm(1);
		PollingLoginService service = poll();
		TestSupport.waitFor(() -> !states.isEmpty());
		assertEquals(PollingLoginService.STATE_LOGIN_SUCCESS, (int) states.get(0));
		assertEquals(1, Constant.account.getUid());
		assertTrue(Constant.account.isVip());
		// A successful login leaves a cookie named sid in the shared cookie store.
		assertTrue(Constant.myCookieStore.getCookies().stream().anyMatch(c -> c.getName().equals("sid")));
		// The service stops itself once it has broadcast a final state.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void waitingFailedAndUsedUuid() throws Exception {
		// Nothing is confirmed yet, so this poll stays pending. The wait for its request at the
		// backend makes sure it is polling before the confirmation below.
		PollingLoginService waiting = poll();
		TestSupport.waitFor(() -> Backend.requests().stream().anyMatch(r -> r.contains("/login/poll?uuid=" + uuid())));
		// Signing in as uid 99 makes the next poll report failure and store no account.
		confirm(99);
		PollingLoginService failed = poll();
		TestSupport.waitFor(() -> !states.isEmpty());
		// A third poll, with the uuid already used, reports STATE_INVALID_UUID as the second
		// state.
		PollingLoginService used = poll();
		TestSupport.waitFor(() -> states.size() == 2);
		assertEquals(PollingLoginService.STATE_LOGIN_FAILED, (int) states.get(0));
		assertEquals(PollingLoginService.STATE_INVALID_UUID, (int) states.get(1));
		// The first poll never received a final state, so it has not stopped itself.
		assertFalse(shadowOf(waiting).isStoppedBySelf());
		assertTrue(shadowOf(failed).isStoppedBySelf() && shadowOf(used).isStoppedBySelf());
		assertNull(Constant.account);
	}
}
