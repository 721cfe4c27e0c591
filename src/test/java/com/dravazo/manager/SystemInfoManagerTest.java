/*
 * Checks SystemInfoManager under Robolectric. With a SystemInfoService registered,
 * getSystemInfoManager returns the same object on every call. Its MAC then matches the service's,
 * and its serial, model, display, incremental and release values match android.os.Build. When the
 * service is unavailable at creation, the getters tested return null.
 */
package com.dravazo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.evvator.tv.erge.TestSupport;
import com.dravazo.service.SystemInfoService;
import com.evvator.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;


@RunWith(RobolectricTestRunner.class)
public class SystemInfoManagerTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void forgetManager() throws Exception {
		// Hands the static field sManager to TestSupport.forget before every test, so the second
		// test's manager is built only after the service is marked unavailable.
		TestSupport.forget(SystemInfoManager.class, "sManager");
	}

	private static void register() {
		// Registers a real SystemInfoService binder under the name the manager looks up.
		ShadowServiceManager.addBinderService("SystemInfoService", ISystemInfoService.class, new SystemInfoService());
	}

	@Test
	public void readsTheDeviceService() throws Exception {
		register();
		SystemInfoManager manager = SystemInfoManager.getSystemInfoManager();
		assertSame(manager, SystemInfoManager.getSystemInfoManager());
		assertEquals(new SystemInfoService().getMacInfo(), manager.getMacInfo());
		assertEquals(Build.SERIAL, manager.getSnInfo());
		assertEquals(Build.MODEL, manager.getProductModel());
		assertEquals(Build.DISPLAY, manager.getFirmwareVersion());
		assertEquals(Build.VERSION.INCREMENTAL, manager.getBuildIncremental());
		assertEquals(Build.VERSION.RELEASE, manager.getAndroidVersion());
	}

	@Test
	public void missingServiceAnswersNull() throws Exception {
		// Makes the lookup fail for the manager created on the next line.
		ShadowServiceManager.setServiceAvailability("SystemInfoService", false);
		SystemInfoManager manager = SystemInfoManager.getSystemInfoManager();
		// looked up once: a later registration is not seen
		ShadowServiceManager.setServiceAvailability("SystemInfoService", true);
		register();
		assertNull(manager.getProductModel());
		assertNull(manager.getAndroidVersion());
	}
}
