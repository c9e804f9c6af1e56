package com.zendelia.visx.sdk.remote_config.validator

/**
 * Reads the values of remote-config switches.
 */
internal object ConfigValidatorUtil{

    /** A Boolean switch is on when its value is "true". */
    fun checkValue(value: String? = null): Boolean {
        return value == "true"
    }

    /** A typed switch is valid when its value parses as its declared data type. */
    fun validateItem(type: String?, dataType: String?, value: String?): Boolean {
        if (type.isNullOrEmpty() || value == null) return false
        return when (dataType) {
            "Boolean" -> value == "true" || value == "false"
            "Int", "Integer" -> value.toIntOrNull() != null
            "Double" -> value.toDoubleOrNull() != null
            else -> true
        }
    }

    /** An exclusive Boolean parameter takes effect as given. */
    fun checkForTypeAndExclusiveParam(value: String? = "true"): Boolean = checkValue(value)
}
