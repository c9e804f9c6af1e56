// Stand-in for the Tappx SDK errors.
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL, DEVELOPER_ERROR, INTERNAL_ERROR, NETWORK_ERROR
}
