// Stand-in for the Open Measurement SDK (partner build) VAST properties.
package com.iab.omid.library.feedad.adsession.media;

public final class VastProperties {
}
