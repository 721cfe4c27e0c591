/*
 * Checks that SoundManager plays a requested sound only after the SoundPool reports it loaded. It
 * reaches the private pool by reflection so the test can drive the pool's shadow.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.evvator.tv.erge.TestSupport;
import com.evvator.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 53: a sound plays once loaded. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void soundPlaysWhenLoaded() throws Exception {
		TestSupport.forget(SoundManager.class, "instance"); // the singleton keeps an earlier test's pool
		SoundManager manager = SoundManager.getInstance();
		// mSoundPool is private, so it is read by reflection to get at its shadow.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		SoundPool soundPool = (SoundPool) pool.get(manager);
		// A drawable id serves as the sound key; the assertions only compare ids.
		int sound = com.beva.tv.erge.R.drawable.ic_launcher;

		manager.playSound(sound);
		shadowOf(Looper.getMainLooper()).idle();
		// Until the load is reported nothing plays, even after the looper runs.
		assertFalse(shadowOf(soundPool).wasResourcePlayed(sound));
		shadowOf(soundPool).notifyResourceLoaded(sound, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(soundPool).wasResourcePlayed(sound));
	}
}
