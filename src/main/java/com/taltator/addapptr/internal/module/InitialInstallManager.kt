package com.taltator.addapptr.internal.module

internal object InitialInstallManager {

    private const val INITIAL_INSTALL_KEY = "aatkit_initial_install"
    private var installTimestamp: Long = 0L

    /**
     * A stored value of 0 means nothing was saved yet, so only the first call ever writes the key.
     */
    fun init() {
        // The date of the first run of this method is saved as a substitute for the install date
        installTimestamp = SharedPreferencesHelper.read(INITIAL_INSTALL_KEY, 0L)
        if (installTimestamp == 0L) {
            installTimestamp = System.currentTimeMillis()
            SharedPreferencesHelper.write(INITIAL_INSTALL_KEY, installTimestamp)
        }
    }

    /**
     * Seconds since the first init run, truncated; e.g. 90500 ms elapsed gives 90. Before init
     * runs, the timestamp is 0 and this counts from the epoch.
     */
    val timeFromInstall: Long
        get() {
            return (System.currentTimeMillis() - installTimestamp) / 1000
        }
}
