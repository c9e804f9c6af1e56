/*
 * Carries a text description of a failed response. Equality and hashing cover both the description
 * and the type.
 */
package com.melnoto.sdk.network

class ResponseError(
    val description: String
) {
    /**
     * This is fixed at UNKNOWN for every instance, so in practice only the description tells two
     * errors apart.
     */
    val type: RtbResponseErrorType = RtbResponseErrorType.UNKNOWN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseError) return false

        if (type != other.type) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "RTBResponseError(rtbResponseError=$type, errorDescription=$description)"
    }

}
