package com.zendelia.visx.sdk.logger

/** Labels sent with a remote log entry. */
class VisxLogLabel {
    /**
     * LinkedHashMap keeps the labels in the order they were put.
     */
    val labelsMap: MutableMap<String, String> = LinkedHashMap()
}
