package com.zendelia.visx.sdk.connection

/**
 * Holds two task lists. instance starts null, and this class never assigns it.
 */
internal class ConnectionManager {
    val pendingTasks = ArrayList<Runnable?>()
    val deferredTasks = ArrayList<Runnable?>()
    val queue get() = pendingTasks
    val running get() = deferredTasks

    companion object
    {
        var instance : ConnectionManager?=null
    }

}
