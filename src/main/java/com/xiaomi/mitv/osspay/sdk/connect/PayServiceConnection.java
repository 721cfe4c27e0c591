/*
 * Binds to a remote payment service on a shared cached thread pool and returns a future that a
 * subclass completes once the binder arrives. connect() queues run(), which binds with
 * auto-create; onServiceConnected wraps the binder, calls the subclass hook onServiceBound, then
 * unbinds whatever the outcome. A failed bind, or a disconnect before the future is done,
 * completes the future with an exception.
 */
package com.xiaomi.mitv.osspay.sdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.mitv.osspay.sdk.exception.PayException;
import com.xiaomi.mitv.service.aidl.IPayService;
import com.xiaomi.mitv.service.aidl.PayServiceStub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class PayServiceConnection implements ServiceConnection, Runnable {

	private Context context;

	protected PayFuture future;

	protected IPayService service;

	private static ExecutorService executor = Executors.newCachedThreadPool();

	final String action;

	public PayServiceConnection(Context context) {
		this(context, "com.xiaomi.mitv.action.PAYMENT_OSSTHIRDPARTY");
	}

	private PayServiceConnection(Context context, String action) {
		this.context = context;
		this.action = action;
		this.future = new PayFuture();
	}

	/**
	 * Returns at once, because binding happens on a pool thread; the result arrives only through
	 * the returned future.
	 */
	public final PayTask connect() {
		executor.execute(this);
		return future;
	}

	protected void bindPayService() {
		Intent targetIntent = new Intent(action);

		// From Lollipop on, the intent names a package and so is explicit, since those versions
		// reject implicit service intents.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			targetIntent
					.setPackage("com.xiaomi.mitv.pay");
		}

		boolean bound = context.bindService(targetIntent, this, Context.BIND_AUTO_CREATE);

		// The future is failed before unbinding so that callers waiting on it are released.
		if (!bound) {
			future.setException(new PayException("bind to service failed"));
			unbindPayService();
			Log.i("PayServiceManager", "bind service failed");
		}
	}

	protected void unbindPayService() {
		// Exceptions are swallowed because this can run more than once for the same connection,
		// for example from the finally block and again on disconnect.
		try {
			Log.i("PayServiceManager", "unbind service called.");
			context.unbindService(this);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("PayServiceManager", "onServiceConnected");
		try {
			this.service = PayServiceStub.asInterface(service);
			onServiceBound();
		} catch (RemoteException ex) {
			future.setException(ex);
		} finally {
			// Because this unbinds in finally, the binding lasts only while onServiceBound runs.
			unbindPayService();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w("PayServiceManager", "onServiceDisconnected");
		// A disconnect after a result was set leaves that result in place.
		if (!future.isDone()) {
			Log.e("PayServiceManager",
					"service disconnected, but task is not completed");
			future.setException(new PayException(
					"active pay service exits unexpectedly"));
		}
		unbindPayService();
		this.service = null;
	}

	@Override
	public void run() {
		bindPayService();
	}

	/** override this method to do your job */
	protected abstract void onServiceBound() throws RemoteException;
}
