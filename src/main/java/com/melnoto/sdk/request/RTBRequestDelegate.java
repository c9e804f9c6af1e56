/*
 * Callback for a request's outcome: a BidResponse on success, an error string on failure.
 */
package com.melnoto.sdk.request;

import com.melnoto.sdk.model.BidResponse;

public interface RTBRequestDelegate {
    void requestDidSuccess(BidResponse response);
    void requestDidFail(String error);
}
