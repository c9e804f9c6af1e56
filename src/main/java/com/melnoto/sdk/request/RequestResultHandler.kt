/*
 * Routes a network result to the request's current listener. Errors send their description to
 * requestDidFail and successes send their value to requestDidSuccess; a null listener drops the
 * result.
 */
package com.melnoto.sdk.request

import com.melnoto.sdk.model.BidResponse
import com.melnoto.sdk.network.ErrorResult
import com.melnoto.sdk.network.Result
import com.melnoto.sdk.network.SuccessResult

internal class RequestResultHandler(private val request: AdRequest): (Result) -> Unit {

    override fun invoke(result: Result) {

        //send error/success back to interested parties
        if (result is ErrorResult) {
            request.listener?.requestDidFail(result.error.description)
        } else if (result is SuccessResult){
            // The value must be a BidResponse, or this cast throws ClassCastException.
            request.listener?.requestDidSuccess(result.value as BidResponse)
        }
    }
}
