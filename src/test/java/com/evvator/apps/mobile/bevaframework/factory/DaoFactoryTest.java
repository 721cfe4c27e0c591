/*
 * Checks DaoFactory against dao.properties. An unlisted interface gives null, and the file lists
 * 22 entries. Each key, taken as a simple name in the interfaces package, must resolve to an
 * instance of that interface.
 */
package com.evvator.apps.mobile.bevaframework.factory;

import static org.junit.Assert.*;

import com.evvator.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Properties;

/** Job 54: DAOs by interface name from dao.properties. */
@RunWith(RobolectricTestRunner.class)
public class DaoFactoryTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void everyConfiguredDaoImplementsItsInterface() throws Exception {
		assertNull(DaoFactory.getInstance().getDao(Runnable.class));
		Properties p = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("dao.properties")) {
			p.load(in);
		}
		// Pins the entry count, so adding or removing a DAO line requires changing this number
		// too.
		assertEquals(22, p.size());
		for (String name : p.stringPropertyNames()) {
			Class<?> type = Class.forName("com.evvator.tv.erge.interfaces." + name);
			assertTrue(name, type.isInstance(DaoFactory.getInstance().getDao(type)));
		}
	}
}
