/*
 * Declares an empty class with no members or behavior.
 */
package com.zendelia.visx.sdk.remote_config.model

internal class AdunitsItem
