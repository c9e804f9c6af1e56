/*
 * VAST error for a failed network operation, with code 301 and its cause.
 */
package com.zalnenor.android.min;

public final class NetworkException extends VastError {

	public NetworkException(Throwable reason) {
		super("network error", reason);
	}

	@Override
	public final int getErrorCode() {
		return 301;
	}

}
