/*
 * Declares a singleton object that has no members, state or behaviour.
 */
package com.zendelia.visx.sdk.util.prebid

object PrebidUtil
