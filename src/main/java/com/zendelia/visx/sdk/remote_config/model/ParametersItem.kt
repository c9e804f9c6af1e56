/*
 * Holds a mutable name and value, both null until set.
 */
package com.zendelia.visx.sdk.remote_config.model

internal class ParametersItem constructor()  {
    var name: String? = null
    var value: String? = null
}
