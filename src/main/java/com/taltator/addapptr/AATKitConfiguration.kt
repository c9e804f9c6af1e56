package com.taltator.addapptr

import android.app.Application
import com.taltator.addapptr.internal.ConsentImplementation

/**
 * What AATKit.init needs: the application, how the app is known to the rules server
 * (alternativeBundleId, else the package name) and the delegate that hears about the rules.
 */
class AATKitConfiguration(val application: Application) {
    /**
     * When null, the package name identifies the app to the rules server.
     */
    var alternativeBundleId: String? = null
    var delegate: AATKit.Delegate? = null
    var consent: ConsentImplementation? = null
    var isChildDirected: Boolean = false
    var adNetworkOptions: AATKitAdNetworkOptions? = null

    /** Shaking the device opens the debug screen (configured by debugScreenConfiguration). */
    var isDebugShakeEnabled: Boolean = true
    /**
     * Only matters while isDebugShakeEnabled is true.
     */
    var debugScreenConfiguration: AATKitDebugScreenConfiguration? = null
}
