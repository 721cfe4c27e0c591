/*
 * Checked exception that carries only a message.
 */
package com.xiaomi.mitv.osspay.sdk.exception;

public class PayException extends Exception {

	public PayException(String message) {
		super(message);
	}
}
