package com.zendelia.visx.sdk.logger

/** Log levels with their severity; above 400 is an error. */
enum class VisxLogLevel(val severity: Int) {
    /**
     * DISABLED has severity 0, so a line logged at it is never dropped by the severity check.
     */
    DEBUG(100), INFO(200), NOTICE(300), WARNING(400), ERROR(500), DISABLED(0)
}
