/*
 * Declares an empty class whose companion object has no members.
 */
package com.zendelia.visx.sdk.util.prebid

class PrebidCounter {
    companion object
}
