/*
 * Switches LoggerConfig to BATE, logs one line, then switches to DEBUG and logs another. Reading
 * the log file afterwards, only the first line may appear, as "tag: message". Since setConfig is
 * static, release() restores RELEASE after each test so later tests do not inherit the stage.
 */
package com.evvator.apps.mobile.bevaframework.log;

import static org.junit.Assert.*;

import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.backend.Backend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 55: the BATE stage logs to files/log.txt, the other stages do not. */
@RunWith(RobolectricTestRunner.class)
public class LoggerConfigTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@After
	public void release() {
		LoggerConfig.setConfig(LoggerConfig.RELEASE);
	}

	@Test
	public void bateStageLogsToFile() throws Exception {
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
		LoggerConfig.setConfig(LoggerConfig.BATE);
		assertEquals(LoggerConfig.BATE, LoggerConfig.getConfig());
		Logger.i("T", "first");
		LoggerConfig.setConfig(LoggerConfig.DEBUG);
		Logger.i("T", "second");
		// The file is read only after both calls, so anything written under DEBUG would fail the
		// last check.
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text.contains("T: first"));
		assertFalse(text.contains("second"));
	}
}
