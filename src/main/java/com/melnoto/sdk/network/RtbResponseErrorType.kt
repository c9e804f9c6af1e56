/*
 * Kinds of bid response error; UNKNOWN is the only one.
 */
package com.melnoto.sdk.network

enum class RtbResponseErrorType {
    UNKNOWN
}
