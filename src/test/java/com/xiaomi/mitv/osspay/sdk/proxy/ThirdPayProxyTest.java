/*
 * Checks ThirdPayProxy's payment through the TV pay service. The test binds the service's intent
 * to a chosen binder, calls createOrderAndPay and waits for the callback. The callback records
 * either the returned order or the error code and message. Cases cover an unpaid and a paid order,
 * code mapping, a remote failure and a failed bind.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.pay.PayService;
import com.xiaomi.mitv.service.aidl.IPayCallback;
import com.xiaomi.mitv.service.aidl.PayServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ThirdPayProxyTest {

	/**
	 * The action the proxy binds with; the registered intent also names the pay service's package.
	 */
	private static final String ACTION = "com.xiaomi.mitv.action.PAYMENT_OSSTHIRDPARTY";

	private Application app;

	private ShadowApplication sa;

	private PayOrder order;

	private int code;

	private String message;

	/**
	 * Set by either callback and polled by pay; the fields above hold only the latest result.
	 */
	private boolean done;

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void shadows() {
		app = RuntimeEnvironment.getApplication();
		sa = shadowOf(app);
		// Keeps the shadow from calling onServiceDisconnected when the proxy unbinds.
		sa.setUnbindServiceCallsOnServiceDisconnected(false);
	}

	@After
	public void unpaid() {
		PayService.setPaid(false);
	}

	private void register(IBinder service) {
		sa.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage("com.xiaomi.mitv.pay"),
				new ComponentName("com.xiaomi.mitv.pay", "com.xiaomi.mitv.pay.PayService"), service);
	}

	private void pay(String orderNo) {
		// Clears done and order first, so a result from an earlier payment cannot end the wait or
		// pass the asserts.
		done = false;
		order = null;
		ThirdPayProxy proxy = ThirdPayProxy.instance(app);
		proxy.setUsePreview(false);
		proxy.createOrderAndPay(1L, orderNo, "VIP", 1000L, "1 month", "attach", new PayCallback() {
			@Override
			public void onSuccess(PayOrder payOrder) {
				order = payOrder;
				done = true;
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				code = errorCode;
				message = errorMessage;
				done = true;
			}
		});
		TestSupport.waitFor(() -> done);
	}

	@Test
	public void paysThroughTheTvPayService() {
		register(new PayService());
		pay("N1");
		assertNull(order);
		// An unpaid order reports code 40003 with the service's message.
		assertEquals(40003, code);
		assertEquals("order N1 not paid", message);
		PayService.setPaid(true);
		pay("N2");
		// Once PayService is set paid, the callback gets an order carrying a Xiaomi order id.
		assertNotNull(order.getMiOrderId());
	}

	@Test
	public void failuresAndCodesAreMapped() {
		final int[] answer = new int[1];
		register(new PayServiceStub() {
			@Override
			public void createOrderAndPay(long clientId, String orderNo, String productName, long totalFee,
					String desc, String attach, boolean usePreview, IPayCallback callback) throws RemoteException {
				if (answer[0] < 0) {
					throw new RemoteException("service down");
				}
				callback.onError(answer[0], "code " + answer[0], null);
			}
		});
		answer[0] = 4;
		pay("N3");
		// A service code of 4 comes back as 40004, while 10002 passes through unchanged with its
		// message.
		assertEquals(40004, code);
		answer[0] = 10002;
		pay("N4");
		assertEquals(10002, code);
		assertEquals("code 10002", message);
		answer[0] = -1;
		pay("N5");
		// A RemoteException from the service becomes code -1 with the exception's message.
		assertEquals(-1, code);
		assertEquals("service down", message);
		sa.declareActionUnbindable(ACTION);
		pay("N6");
		assertEquals(-1, code);
		// When the action cannot be bound, the error is -1 with a fixed bind-failure message.
		assertEquals("bind to service failed", message);
	}
}
