package com.zendelia.visx.sdk.remote_config.validator

/**
 * Invoked from checkAdUnitParameters when a disable parameter is found.
 */
internal object ConfigValidatorUtil{

    fun checkValue(){
        // no value is ever supplied here, so the non-null check always fails
        val value: String? = null
        if (value == null) {
            throw NullPointerException()
        }
        value == "true"
    }
}
