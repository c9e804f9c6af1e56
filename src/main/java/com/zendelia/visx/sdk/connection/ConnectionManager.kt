/*
 * Holds two lists of nullable runnables and a settable shared instance.
 */
package com.zendelia.visx.sdk.connection

internal class ConnectionManager {
    val pendingTasks = ArrayList<Runnable?>()
    val deferredTasks = ArrayList<Runnable?>()

    companion object
    {
        var instance : ConnectionManager?=null
    }

}
