/*
 * Starts a log message by throwing if tag is null, then returns a builder seeded with s.
 */
package com.quanorel.sdk

import kotlin.jvm.internal.Intrinsics

object LogMessageBuilder {
    @JvmStatic
    fun newStringBuilder(tag: String?, substring: String, s: String): StringBuilder {
        Intrinsics.checkNotNullExpressionValue(tag, substring)
        return StringBuilder(s)
    }
}
