/*
 * Wraps a possibly null BidResponse as a successful Result and exposes it as Any?. Equality
 * follows the value, and a null value hashes to 0.
 */
package com.melnoto.sdk.network

import com.melnoto.sdk.model.BidResponse

class SuccessResult(value: BidResponse?) : Result() {
    val value: Any? = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(value=$value)"
    }

}
