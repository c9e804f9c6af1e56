/*
 * Base request type: each instance owns its own NetworkHelper and an assignable result delegate.
 */
package com.melnoto.sdk.request;

import com.melnoto.sdk.network.NetworkHelper;

public abstract class AdRequest {
    public final NetworkHelper helper = new NetworkHelper();
    public RTBRequestDelegate listener;
}
