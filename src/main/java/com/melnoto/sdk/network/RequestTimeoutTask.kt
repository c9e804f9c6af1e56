package com.melnoto.sdk.network

import java.util.TimerTask

/** Fails a [GetRequest] that did not end within its time limit. */
class RequestTimeoutTask(private val request: GetRequest) : TimerTask() {
    override fun run() {
        // Runs on the Timer's thread, not on the thread that started the request.
        request.fail("Request timed out")
    }
}
