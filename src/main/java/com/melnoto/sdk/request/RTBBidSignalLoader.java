/*
 * An AdRequest subtype that adds nothing beyond the inherited helper and listener.
 */
package com.melnoto.sdk.request;

public final class RTBBidSignalLoader extends AdRequest {
}
