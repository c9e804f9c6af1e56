/*
 * Adapts a Bluestack (MNG) native ad to the NativeAd base class. loadInternal reads an
 * "appId:placementId" string and initializes the SDK through BluestackHelper. It then builds an
 * MNGAdsFactory with the placement path and two listeners, and requests a native ad using
 * preferences built from the targeting information. When an ad arrives, the native listener stores
 * the MNGNativeObject and wraps its badge bitmap in an ImageView. Title, body, call-to-action and
 * advertiser are then read from that object, and the ImageView is returned as the branding logo.
 * attachToLayout registers the views for interaction only when their types match, and
 * unloadInternal releases the factory, the object and the logo.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.MNGNativeObject
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGNativeListener
import com.mngads.views.MAdvertiseNativeContainer

internal class BluestackNativeAd : NativeAd() {
    private var mngNativeObject: MNGNativeObject? = null
    private var mngAdsNativeAdsFactory: MNGAdsFactory? = null
    private var bluestackBrandingLogo: ImageView? = null
    override fun getTitle(): String? {
        return mngNativeObject?.title
    }

    override fun getDescription(): String? {
        return mngNativeObject?.body
    }

    override fun getImageUrl(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getCallToAction(): String? {
        return mngNativeObject?.callToAction
    }

    override fun getAdvertiser(): String? {
        return mngNativeObject?.socialContext
    }

    override fun isExpired(): Boolean {
        // This ad never reports itself as expired.
        return false
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // For example, "app1:p2" gives appId "app1" and placementId "p2". An id without a colon
        // gives one part and fails below.
        val adIdParts = adId.split(":".toRegex()).toTypedArray()
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN, Logger.formatMessage(
                        BluestackNativeAd::class.java,
                        "Not enough arguments for Bluestack config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val appId = adIdParts[0]
        val placementId = adIdParts[1]
        // A failed initialization and any exception thrown while setting up or starting the
        // request are both reported to the listener and return false.
        try {
            val isInitializedSuccesfully = BluestackHelper.initialize(activity, appId)
            if (!isInitializedSuccesfully) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }
            // With the example above, this builds "/app1/p2".
            val placementIdWithSlash = String.format("/%s/%s", appId, placementId)
            val factory = MNGAdsFactory(activity)
            factory.placementId = placementIdWithSlash
            factory.setNativeListener(createMngNativeListener())
            factory.setClickListener(createMngClickListener())
            factory.loadNative(BluestackHelper.createMngPreference(activity, targetingInformation))
            // The factory is kept only after loadNative returns without throwing, so
            // unloadInternal can release it.
            mngAdsNativeAdsFactory = factory
            return true
        } catch (exception: Exception) {
            notifyListenerThatAdFailedToLoad(exception.message)
            return false
        }
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // After these steps, isReady is false and every content getter returns null until the next
        // load.
        mngAdsNativeAdsFactory?.releaseMemory()
        mngAdsNativeAdsFactory = null
        mngNativeObject?.destroy()
        mngNativeObject = null
        bluestackBrandingLogo = null
    }

    override fun getBrandingLogo(): View? {
        return bluestackBrandingLogo
    }

    override fun isReady(): Boolean {
        return mngNativeObject != null
    }

    override fun attachToLayout(
        layout: ViewGroup,
        mainImageView: View?, iconView: View?, ctaView: View?
    ) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // Registration needs a MAdvertiseNativeContainer layout, a ViewGroup as the main image
        // view and an ImageView as the icon view; ctaView may be of any type. Otherwise only an
        // error is logged, and no failure is reported to the listener.
        if (layout is MAdvertiseNativeContainer
            && mainImageView is ViewGroup
            && iconView is ImageView
        ) {
            mngNativeObject?.registerViewForInteraction(
                layout, mainImageView, iconView, ctaView
            )
        } else {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                    Log.ERROR, Logger.formatMessage(
                        this,
                        "Failed to attach Bluestack Native Ad to layout. Passed views do not match Bluestack requirements."
                    )
                )
            }
        }
    }

    private fun createMngNativeListener(): MNGNativeListener {
        return object : MNGNativeListener {
            override fun nativeObjectDidLoad(mngNativeObject: MNGNativeObject) {
                // Load the Badge
                bluestackBrandingLogo = ImageView(activity)
                bluestackBrandingLogo!!.setImageBitmap(mngNativeObject.badge)
                // The qualified this is needed because the parameter shadows the field of the same
                // name.
                this@BluestackNativeAd.mngNativeObject = mngNativeObject
                notifyListenerThatAdWasLoaded()
            }

            override fun nativeObjectDidFail(exception: Exception) {
                notifyListenerThatAdFailedToLoad(exception.localizedMessage)
            }
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener {
            // As in the other adapters, the pause notification is sent before the click
            // notification.
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
    }
}
