package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mitv.osspay.sdk.connect.CreateOrderAndPayTask;
import com.xiaomi.mitv.osspay.sdk.connect.PayTask;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.data.PayResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Pays through the TV's pay service and reports the outcome on the main thread. */
public class ThirdPayProxy {

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean usePreview;

	private ThirdPayProxy(Context context) {
		this.context = context;
	}

	/**
	 * Each call returns a new proxy, so usePreview set on one is not seen by another.
	 */
	public static ThirdPayProxy instance(Context context) {
		return new ThirdPayProxy(context);
	}

	/** true pays against the pay service's preview (test) environment */
	public void setUsePreview(boolean usePreview) {
		this.usePreview = usePreview;
	}

	public void createOrderAndPay(long clientId, String orderNo,
			String productName, long totalFee, String desc, String attach,
			final PayCallback callback) {
		// usePreview is read here, so changing it later does not affect this payment.
		final PayTask task = new CreateOrderAndPayTask(context, clientId,
				orderNo, productName, totalFee, desc, attach, usePreview)
				.connect();
		// get() blocks until the service answers, so the waiting happens on a fresh thread, one
		// per payment.
		new Thread() {
			@Override
			public void run() {
				deliver(task, callback);
			}
		}.start();
	}

	// waits for the task, then calls back on the main thread: code 0 pays the order, any other
	// code is an error; a failed bind or call gives -1, a cancel 40004 (service code 4)
	private void deliver(PayTask task, final PayCallback callback) {
		int code;
		String message;
		PayOrder order = null;
		try {
			PayResult result = task.get();
			code = result.getCode();
			message = result.getMessage();
			if (code == 0) {
				// A code-0 bundle without miOrderId still gives a PayOrder, with a null id, and
				// reports success.
				order = new PayOrder(result.getBundle().getString("miOrderId"));
			}
		} catch (CancellationException ex) {
			code = 40004;
			message = "pay cancelled";
		} catch (ExecutionException ex) {
			code = -1;
			// The message comes from the cause and may be null.
			message = ex.getCause().getMessage();
		} catch (InterruptedException ex) {
			code = -1;
			message = ex.getMessage();
		}
		final int errorCode = code;
		final String errorMessage = message;
		final PayOrder payOrder = order;
		// payOrder is non-null only for code 0, so exactly one callback method runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (payOrder != null) {
					callback.onSuccess(payOrder);
				} else {
					callback.onError(errorCode, errorMessage);
				}
			}
		});
	}
}
