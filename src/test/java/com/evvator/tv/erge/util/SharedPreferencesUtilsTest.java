/*
 * Checks that SharedPreferencesUtils keeps the user-info string and reads it back.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.evvator.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52: the user info kept after login. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void userInfoIsKept() {
		Context app = RuntimeEnvironment.getApplication();
		// Before anything is written the getter returns an empty string, not null, and the written
		// value comes back unchanged.
		assertEquals("", SharedPreferencesUtils.getUserInfo(app));
		SharedPreferencesUtils.setUserInfo(app, "{\"uid\":1}");
		assertEquals("{\"uid\":1}", SharedPreferencesUtils.getUserInfo(app));
	}
}
