package com.xiaomi.mitv.osspay.sdk.connect;

import com.xiaomi.mitv.osspay.sdk.data.PayResult;

import java.util.concurrent.Future;

/** A pay call under way; get() waits for the service's answer. */
public interface PayTask extends Future<PayResult> {
}
