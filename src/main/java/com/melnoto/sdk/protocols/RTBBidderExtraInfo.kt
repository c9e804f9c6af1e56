package com.melnoto.sdk.protocols

/**
 * Both URLs default to null, so the platform's own click and impression events are used.
 */
class RTBBidderExtraInfo
/**
 *
 * @param clickUrl This URL will be invoked before the impression url if the user clicks on the
 * ad. If null, the default will be the platform's click event.
 * @param impressionUrl This URL will be invoked as an impression pixel once. If null, the default
 * behaviour will be invoking the platform ad events.
 */
    (val clickUrl: String? = null, val impressionUrl: String? = null)
