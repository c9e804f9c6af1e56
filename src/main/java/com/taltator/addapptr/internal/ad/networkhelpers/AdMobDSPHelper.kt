/*
 * Holds the fixed extra-key strings used for AdMob DSP, with each enum entry carrying its key in
 * value.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

internal object AdMobDSPHelper {

    enum class Constants(val value: String) {
        SIGNAL("extadmobsignals"),
        AD_ID("extadmobtagid"),
        ID_HYBRID("extadmobhybrid"),
        VERSION("extadmobadptvers"),
        REQUEST_ID("extadmobplcmntreqid");

    }
}
