/*
 * Guards the shared Bluestack SDK setup and builds the targeting preferences for each request.
 * initialize locks in the first app id it accepts and rejects any other. createMngPreference
 * combines location, which is subject to consent, with keyword and content targeting from
 * TargetingInformation. The placement methods keep a shared list so that the same placement id
 * cannot be claimed twice at the same time. Every method synchronizes on the object, so this state
 * changes under one lock.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.util.Log
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.mngads.MNGAdsFactory
import com.mngads.util.MNGPreference

internal object BluestackHelper {

    /**
     * This is the first app id that initialize accepted. Nothing here clears it, so it stays fixed
     * for the life of the process.
     */
    private var appIdInUse: String? = null
    /**
     * Holds the placement ids that are currently claimed. addPlacementIdInUse refuses duplicates,
     * so each id appears at most once.
     */
    private val placementsIdInUse = mutableListOf<String>()

    @Synchronized
    fun initialize(context: Context, appId: String): Boolean {
        // A repeated call with the same app id passes this check, so several loaders can call
        // initialize.
        if (appIdInUse != null && appIdInUse != appId) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        BluestackHelper::class.java,
                        "Bluestack already initialized with different appId. Check your network key configuration."
                    )
                )
            }
            return false
        }

        appIdInUse = appId
        // The SDK call is skipped if the SDK already reports that it is initialized.
        if (!MNGAdsFactory.isInitialized()) {
            MNGAdsFactory.initialize(context, appId)
        }
        return true
    }

    @Synchronized
    fun createMngPreference(activity: Activity, targetingInformation: TargetingInformation?): MNGPreference? {
        // Location is withheld when a non-IAB consent for Bluestack is withheld
        val location: Location? = if (ConsentHelper.isConsentRequired &&
            ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 &&
            ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK) == NonIABConsent.WITHHELD
        ) {
            null
        } else {
            // This branch is also taken when a version-2 consent string is in use, because the
            // non-IAB consent check above applies only outside TCF2.
            LocationUtils.getLocation()
        }

        // When there is nothing to target, callers get null instead of an empty preference.
        if (location == null && targetingInformation == null) {
            return null
        }

        return with(MNGPreference()) {
            location?.let {
                setLocation(it, 1, activity)
            }
            targetingInformation?.let {

                it.keywordTargetingMap?.values?.forEach { _ ->
                    val keywords = arrayListOf<String>()
                    // Each key/value pair becomes "key=value", and the pairs are joined with ';'.
                    // For example, {sport=[golf, tennis]} gives "sport=golf;sport=tennis". A null
                    // or empty map sets no keyword.
                    it.keywordTargetingMap!!.forEach { (key, values) ->
                        values.forEach { item ->
                            keywords.add("$key=$item")
                        }
                    }
                    setKeyword(TextUtils.join(";", keywords))
                }

                it.contentTargetingUrl?.let { contentUrl ->
                    setContentUrl(contentUrl)
                }
            }
            // with returns the last value of its block, so the configured MNGPreference is what
            // gets returned.
            this
        }
    }


    @Synchronized
    fun addPlacementIdInUse(placementId: String): Boolean {
        // A claimed id stays blocked until removePlacementIdInUse releases it.
        return if (placementsIdInUse.contains(placementId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(BluestackHelper::class.java, "Bluestack already used the same placementId.")
                )
            }
            false
        } else {
            placementsIdInUse.add(placementId)
            true
        }
    }

    @Synchronized
    fun removePlacementIdInUse(placementId: String) {
        // Removing an id that is not claimed changes nothing.
        placementsIdInUse.remove(placementId)
    }

}
