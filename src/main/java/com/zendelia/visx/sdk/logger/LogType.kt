package com.zendelia.visx.sdk.logger

/** Destinations of a log line. */
enum class LogType {
    /**
     * Combined destinations have constants of their own rather than being flag sets.
     */
    CONSOLE, REMOTE, BOTH, STORAGE, CRASHEVENT, FILEEVENT,
    REMOTE_LOGGING, CONSOLE_REMOTE_LOGGING, REMOTE_ERROR, CONSOLE_REMOTE_ERROR
}
