/*
 * Wraps a ResponseError as a failed Result. Equality and the hash code follow the wrapped error
 * alone, so two results holding equal errors match.
 */
package com.melnoto.sdk.network

class ErrorResult(val error: ResponseError) : Result() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "Error(responseError=$error)"
    }

}
