/*
 * Declares an empty internal singleton object that has no members or behavior.
 */
package com.zendelia.visx.sdk.logger

internal object ErrorReportRequest
