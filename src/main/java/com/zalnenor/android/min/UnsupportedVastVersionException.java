/*
 * VAST error for an unsupported version string. Its message names the version and its error code
 * is fixed at 102.
 */
package com.zalnenor.android.min;

public final class UnsupportedVastVersionException extends VastError {

    public UnsupportedVastVersionException(String version) {

        super("unsupported VAST version: " + version);
    }

    @Override
    public final int getErrorCode() {
        return 102;
    }
}
