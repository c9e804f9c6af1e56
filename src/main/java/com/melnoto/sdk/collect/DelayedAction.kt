/*
 * Bundles a timeout handler, used as a result callback, with its delay in milliseconds, a retry
 * count and a timer.
 */
package com.melnoto.sdk.collect

import com.melnoto.sdk.callback.TaskTimeoutHandler
import java.util.Timer

class DelayedAction(action: TaskTimeoutHandler, val delayMillis: Long) {
    var retryCount = 0
    var timer: Timer? = null
    val action: (CollectionResult) -> Unit = action

}
