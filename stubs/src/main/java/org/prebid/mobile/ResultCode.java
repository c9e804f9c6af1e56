// Stand-in for the Prebid Mobile SDK result codes.
package org.prebid.mobile;

public enum ResultCode {
    SUCCESS, NO_BIDS, INVALID_CONFIG_ID, TIMEOUT
}
