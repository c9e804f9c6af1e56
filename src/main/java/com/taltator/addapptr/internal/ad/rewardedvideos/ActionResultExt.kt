package com.taltator.addapptr.internal.ad.rewardedvideos

import com.taltator.addapptr.internal.module.ActionResult

/**
 * Runs [block] with the message when the result is an error; returns the result for chaining.
 * Inline, so the block may return from the calling function.
 */
internal inline fun <T> ActionResult<T>.onError(block: (String) -> Unit): ActionResult<T> {
    // A success leaves the block unrun, so onError followed by onSuccess covers both outcomes.
    if (this is ActionResult.Error) block(message)
    return this
}

/**
 * Runs [block] with the value when the result is a success; returns the result for chaining.
 */
internal inline fun <T> ActionResult<T>.onSuccess(block: (T) -> Unit): ActionResult<T> {
    if (this is ActionResult.Success) block(value)
    return this
}
