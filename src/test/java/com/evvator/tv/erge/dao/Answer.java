package com.evvator.tv.erge.dao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.tv.erge.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** A loader's first answer (onEnd or onFail) through any listener interface; helpers of the loader tests. */
final class Answer {
	/**
	 * These fields are volatile because the listener may be called on another thread while waitFor
	 * reads them on the test thread.
	 */
	volatile String callback;
	volatile Object value;
	final AtomicInteger answers = new AtomicInteger();

	<L> L listener(Class<L> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			// Only the first onEnd or onFail is kept; every call is counted so tests can assert
			// there was exactly one answer.
			if (m.getName().matches("onEnd|onFail") && answers.getAndIncrement() == 0) {
				// A callback with no arguments records null.
				value = a == null ? null : a[0];
				callback = m.getName();
			}
			// Returning null suits void listener methods; under the Proxy rules a primitive return
			// type would throw.
			return null;
		}));
	}

	Object get() {
		TestSupport.waitFor(() -> callback != null);
		return value;
	}

	/** Calls the loader with a listener of the type and waits for its answer. */
	@SuppressWarnings("unchecked")
	static <L, T> T load(Class<L> type, Consumer<L> call) {
		Answer a = new Answer();
		call.accept(a.listener(type));
		// This cast is unchecked, so a wrong T only fails where the caller assigns the result.
		return (T) a.get();
	}

	static <T> T dao(Class<T> type) {
		return DaoFactory.getInstance().getDao(type);
	}

	/** No active network, as NetUtil.checkNetWork sees it. */
	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
