/*
 * Starts WeatherService under Robolectric and waits on Constant.WEATHER. The service fills it from
 * the backend's IP lookup, city lookup and weather reply, and setUp clears it so each wait sees
 * new text. Results also go into the weather SharedPreferences, along with the city and a
 * last_time stamp. The service's private handler and its GET_CITY_NAME message code are reached by
 * reflection. The handler's looper is advanced six hours, and the code is used to feed chosen IP
 * addresses.
 */
package com.evvator.tv.erge.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.constant.Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 37: IP, city and SOAP weather into Constant.WEATHER, the city rules and the six-hour offline cache. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

	/**
	 * Expected display text: weather, temperature range, then the city in parentheses.
	 */
	private static final String HANGZHOU = "多云 18-27℃ /(杭州)", BEIJING = "晴 12-25℃ /(北京)";

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void setUp() {
		TestSupport.startApp();
		Constant.WEATHER = "";
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("weather", Context.MODE_PRIVATE);
	}

	/**
	 * Waits only until the value is not empty, then compares it, so a wrong string fails at once
	 * instead of timing out.
	 */
	private static void waitWeather(String expected) {
		TestSupport.waitFor(() -> !Constant.WEATHER.isEmpty());
		assertEquals(expected, Constant.WEATHER);
	}

	/** The backend's whois places 127.* in 浙江省杭州市. */
	@Test
	public void weatherOfTheCity() throws Exception {
		ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create();
		waitWeather(HANGZHOU);
		assertEquals(HANGZHOU, prefs().getString("weather", null));
		assertEquals("杭州", prefs().getString("city", null));
		// refreshed six hours later
		Constant.WEATHER = "";
		// mEventHandler is private; advancing its looper six hours fires the scheduled refresh
		// without real waiting.
		Handler handler = (Handler) field("mEventHandler").get(service.get());
		shadowOf(handler.getLooper()).idleFor(java.time.Duration.ofHours(6));
		waitWeather(HANGZHOU);
		service.destroy();
	}

	/** 北京市 is cut at 市; an address with no city, or a province with no 市, falls back to the last city. */
	@Test
	public void cityRules() throws Exception {
		ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create();
		waitWeather(HANGZHOU);
		Handler handler = (Handler) field("mEventHandler").get(service.get());
		// GET_CITY_NAME is static, so it is read with a null instance.
		int getCityName = field("GET_CITY_NAME").getInt(null);
		Constant.WEATHER = "";
		// The backend answers this address with a city that, cut at its 市, gives BEIJING's
		// weather.
		handler.obtainMessage(getCityName, "192.168.1.10").sendToTarget();
		waitWeather(BEIJING);
		Constant.WEATHER = "";
		// This address and the next cover the two fallback cases in the comment above. The text
		// stays BEIJING because the previous lookup left that as the last city.
		handler.obtainMessage(getCityName, "10.0.0.1").sendToTarget();
		waitWeather(BEIJING);
		Constant.WEATHER = "";
		handler.obtainMessage(getCityName, "10.1.0.1").sendToTarget();
		waitWeather(BEIJING);
		service.destroy();
	}

	private static java.lang.reflect.Field field(String name) throws NoSuchFieldException {
		java.lang.reflect.Field f = WeatherService.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** With no network the stored weather is shown while it is under six hours old. */
	@Test
	public void offlineSixHourCache() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network makes the service use the stored weather instead of
		// querying.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		long hour = 60L * 60 * 1000;
		// Stored seven hours ago, past the six-hour limit, so WEATHER stays empty; create runs
		// synchronously, so no wait is needed.
		prefs().edit().putString("weather", BEIJING).putLong("last_time", System.currentTimeMillis() - 7 * hour).commit();
		Robolectric.buildService(WeatherService.class).create().destroy();
		assertEquals("", Constant.WEATHER);
		// Five hours old is within the limit, so the stored BEIJING text is shown.
		prefs().edit().putLong("last_time", System.currentTimeMillis() - 5 * hour).commit();
		Robolectric.buildService(WeatherService.class).create().destroy();
		assertEquals(BEIJING, Constant.WEATHER);
	}
}
