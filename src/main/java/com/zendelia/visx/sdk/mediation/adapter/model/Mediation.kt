/*
 * Carries one mediation entry: package, class name and parameters, all nullable.
 */
package com.zendelia.visx.sdk.mediation.adapter.model

class Mediation(
    val className: String?,
    val packageName: String?,
    val parameters: HashMap<String, String>?
)
