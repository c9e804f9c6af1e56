/*
 * Turns a parsed backfilling response into a queue of mediation adapters and tries them one at a
 * time. Construction resets the shared index, runs the remote mediation config check, keeps only
 * entries whose class can be found and instantiated, and then starts the first load. Every adapter
 * gets the same event listener. When an adapter has no ad, the listener raises the companion
 * currentIndex and calls loadMediation again, so that index is state shared with the listener.
 * Once the index passes the last valid entry, it is reset to 0 and a final no-ad failure is
 * reported.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener
import com.zendelia.visx.sdk.mediation.adapter.VisxMediationAdapter
import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import com.zendelia.visx.sdk.util.targeting.Request
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting
import org.json.JSONException

/**
 * Loads the mediation adapters of a backfilling response, one after another
 */
class BackfillingMediationHandler(
    private val backfillingResponse: BackfillingResponse,
    private val manager: VisxAdSDKManager,
    private val internalTracker: InternalActionTrackerImpl,
    actionTracker: ActionTracker
) {
    /**
     * Holds the entries that passed isClassFound, in response order; currentIndex points into this
     * list, not into the raw response.
     */
    private val validMediations = ArrayList<Mediation>()
    /**
     * Holds the most recently created adapter and is replaced each time loadMediation reaches a
     * VisxMediationAdapter.
     */
    private var adapter: VisxMediationAdapter? = null
    /**
     * Holds the text of the latest class lookup failure during filtering; later failures overwrite
     * earlier ones, so only the last can be reported.
     */
    private var classError: String? = null
    /**
     * One listener serves every adapter this handler loads, so all of them report to the same
     * trackers and manager.
     */
    private val eventListener =
        VISXMediationEventListener(internalTracker, actionTracker, manager)

    /**
     * Runs after the property initializers above, so validMediations and eventListener already
     * exist when processResponse starts loading. The index is reset first because it is global and
     * may still hold a value from an earlier handler.
     */
    init {
        currentIndex = 0
        checkMediationConfig()
        processResponse(manager.context)
    }

    /**
     * Merges the manager's targeting values into the entry's own parameter map before the adapter
     * receives it; entries without a parameter map are left unchanged.
     */
    private fun addTargetingParams(mediation: Mediation) {
        mediation.parameters?.let {
            val targetingParams = manager.targetingParams
            // adds always static values of sdk,os, version
            targetingParams[Request.PLATFORM_KEY] = "visx_sdk_android"
            targetingParams[Request.SDK_VERSION_KEY] = "4.1.2"
            targetingParams[Request.PARAM_BUILD_CONFIG] = manager.mBuildConfig
            // If the package name cannot be read, the error is only logged. The other keys are
            // still set, and any value the map already held for the package key is kept.
            try {
                targetingParams[Request.PACKAGE_NAME_KEY] =
                    VISXAdTargeting.getAppPackageName(manager.context)
            } catch (e: PackageManager.NameNotFoundException) {
                val msg = "App package cannot be obtained for mediation parameter -> ${e.message}"
                Log.e("VISX-SDK", msg)
            }
            // Targeting values replace entry parameters that have the same key, because putAll
            // writes them last.
            it.putAll(targetingParams)
        }
    }

    /**
     * Joins package and class into a qualified name, so "com.a" and "Ad" give "com.a.Ad". If
     * either part is null or empty, it logs a warning and returns an empty string.
     */
    private fun buildClassName(classPackage: String?, className: String?): String {
        if (classPackage.isNullOrEmpty() || className.isNullOrEmpty()) {
            VISXLog.logWarning("Class package and/or className null or empty " + "| classPackage value: $classPackage className value: $className")
            return ""
        }
        return "$classPackage.$className"
    }

    /**
     * Loads the valid entry at currentIndex, or ends mediation when the index is past the end of
     * the list.
     */
    fun loadMediation(context: Context) {
        // With two valid entries, index 0 and index 1 each select an entry; index 2 falls through,
        // resets the index to 0 and yields null.
        val mediation =
            if (validMediations.size > currentIndex) validMediations[currentIndex]
            else {
                currentIndex = 0
                null
            }

        // Reached when the list is empty or exhausted. This failure passes loadingFinished true,
        // unlike the per-adapter failure from the event listener, which passes false.
        if (mediation == null) {
            internalTracker.onAdLoadingFailed(
                errorCode = VisxError.MEDIATION_NO_AD.code,
                visxAdSDKManager = manager,
                msg = "VIS.X: Mediation was activated, but there is no ad to show.",
                loadingFinished = true
            )
            VISXLog.log(
                logType = LogType.CONSOLE_REMOTE_LOGGING,
                logLevel = VisxLogLevel.DEBUG,
                tag = TAG,
                visxAdSDKManager = manager,
                msg = "VIS.X: Mediation was activated, but there is no ad to show.",
                methodName = "initMediation()"
            )
            return // no mediation
        } else {
            try {
                if (mediation.className != null) {
                    VISXLog.log(
                        logType = LogType.REMOTE_LOGGING,
                        tag = TAG,
                        msg = mediation.className,
                        visxAdSDKManager = manager,
                        methodName = "initMediation()",
                        logLevel = VisxLogLevel.DEBUG
                    )
                }

                // The class is instantiated again here, as a new object separate from the one
                // created in isClassFound.
                val adSystemClass = Class.forName(buildClassName(mediation.packageName, mediation.className))
                val ad = adSystemClass.newInstance()
                // isClassFound only proves that the class can be instantiated, not that it
                // implements the adapter interface. The check happens here, and a mismatch ends
                // loading without trying the next entry.
                if (ad is VisxMediationAdapter) {
                    // Parameters are completed before loadAd so that the adapter receives the
                    // merged map.
                    addTargetingParams(mediation)
                    adapter = ad
                    ad.loadAd(
                        targetingParams = mediation.parameters,
                        context = context,
                        eventListener = eventListener
                    )
                } else {
                    notifyAdapterNotFound()
                }
            } catch (e: InstantiationException) {
                // None of these catches advances currentIndex, so a failure here ends the whole
                // mediation attempt.
                notifyAdapterError(" InstantiationException: $e", "initMediation()")
            } catch (e: IllegalAccessException) {
                notifyAdapterError(" IllegalAccessException: $e", "initMediation()")
            } catch (e: ClassNotFoundException) {
                notifyAdapterError(" ClassNotFoundException: $e", "initMediation()")
            }
        }
    }

    /**
     * Hands each remote mediation item whose type is "disable" and whose dataType is "Boolean" to
     * the validator. It does nothing when there is no config handler or no items.
     */
    private fun checkMediationConfig() {
        val remoteConfigHandlerInstance = RemoteConfigHandler.getInstance()
        if (remoteConfigHandlerInstance != null) {
            val mediationConfigs =
                remoteConfigHandlerInstance.getConfigurationsForAdUnit(
                    manager.mBuildConfig,
                    "mediation"
                )
            if (mediationConfigs != null && mediationConfigs.isNotEmpty()) {
                mediationConfigs.forEach { paramsItem ->
                    if (paramsItem.type == "disable" && paramsItem.dataType == "Boolean") {
                        ConfigValidatorUtil.validateItem(
                            paramsItem.type,
                            paramsItem.dataType,
                            paramsItem.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Filters the response, then either reports the stored class error or starts loading.
     */
    private fun processResponse(context: Context) {
        // Any exception during filtering is logged and swallowed; entries validated before it stay
        // in validMediations, and loading still proceeds.
        try {
            backfillingResponse.mediations?.let {
                filterAvailableMediations(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("VISX_SDK --->", "BackfillingResponse parsing issue: ", e)
        }

        val error = classError
        // A class error is reported only when no entry survived filtering. For example, one bad
        // and one good entry leave one valid entry, so the stored error is ignored. If mediations
        // was null, classError stays null and loadMediation reports the plain no-ad failure.
        if (validMediations.isEmpty() && error != null) notifyAdapterError(error, "isClassFound()")
        else loadMediation(context)
    }

    /**
     * Keeps entries in response order; null entries and entries that fail isClassFound are skipped
     * with a warning.
     */
    private fun filterAvailableMediations(mediations: List<Mediation?>) {
        for (i in mediations.indices) {
            val mediationModel = mediations[i]
            if (mediationModel == null) {
                VISXLog.logWarning("Mediation Adapter in Mediation List on position $i is NULL")
                continue
            }
            // A missing package or class name yields an empty string, which is still passed to
            // isClassFound.
            val className = buildClassName(
                mediationModel.packageName,
                mediationModel.className
            )
            if (isClassFound(className)) {
                validMediations.add(mediationModel)
            } else {
                VISXLog.logWarning("Class for package: " + mediationModel.packageName + " with className " + mediationModel.className + " not found")
            }
        }
    }

    /**
     * Tests availability by loading the class and creating an instance with its no-argument
     * constructor, so a class that exists but cannot be instantiated counts as missing. Exceptions
     * other than the three caught here propagate to processResponse, whose catch stops filtering
     * the remaining entries.
     */
    private fun isClassFound(className: String): Boolean {
        var classFound = false
        try {
            Class.forName(className).newInstance()
            classFound = true
        } catch (e: InstantiationException) {
            // A rejected class is kept here and reported only when no entry is valid.
            classError = " InstantiationException: $e"
        } catch (e: IllegalAccessException) {
            classError = " IllegalAccessException: $e"
        } catch (e: ClassNotFoundException) {
            classError = " ClassNotFoundException: $e"
        }
        return classFound
    }

    /**
     * Used when the class loads but is not a VisxMediationAdapter; it reports the class-not-found
     * code with loadingFinished true and logs a fixed warning.
     */
    private fun notifyAdapterNotFound() {
        internalTracker.onAdLoadingFailed(
            errorCode = VisxError.MEDIATION_CLASS_NOT_FOUND.code,
            msg = "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Exampleco for additional support.",
            visxAdSDKManager = manager, loadingFinished = true
        )
        VISXLog.log(
            logType = LogType.CONSOLE_REMOTE_LOGGING,
            logLevel = VisxLogLevel.WARNING,
            tag = TAG,
            visxAdSDKManager = manager,
            msg = "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Exampleco for additional support.",
            methodName = "initMediation()"
        )
    }

    /**
     * Reports the same tracker failure as notifyAdapterNotFound, but logs the given exception text
     * under the given method name.
     */
    private fun notifyAdapterError(errorMessage: String, methodName: String) {
        internalTracker.onAdLoadingFailed(
            errorCode = VisxError.MEDIATION_CLASS_NOT_FOUND.code,
            msg = "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Exampleco for additional support.",
            visxAdSDKManager = manager, loadingFinished = true
        )
        VISXLog.log(
            logType = LogType.CONSOLE_REMOTE_LOGGING,
            logLevel = VisxLogLevel.WARNING,
            tag = TAG,
            visxAdSDKManager = manager,
            msg = errorMessage,
            methodName = methodName
        )
    }

    companion object {
        val TAG = BackfillingMediationHandler::class.java.simpleName
        /**
         * Global across handlers; each new handler resets it before loading its response.
         */
        var currentIndex: Int = 0

        /**
         * Returns false only when the fallback parses, is not the literal "{}" and yields at least
         * one mediation entry; a parse error is logged and counts as empty. For example, a
         * response whose entries all fail to parse yields an empty list, so the result is true.
         */
        fun isFallbackEmpty2(manager: VisxAdSDKManager?, fallback: String): Boolean {
            var isEmptyFallback = true
            try {
                val backFillingResponse =
                    BackfillingResponseParser.parseResponse(fallback)
                if (fallback != "{}" && !(backFillingResponse.mediations.isNullOrEmpty())) {
                    isEmptyFallback = false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // The manager is force-unwrapped only here, so a null manager matters only when
                // parsing throws.
                VISXLog.log(
                    logType = LogType.CONSOLE_REMOTE_LOGGING,
                    tag = TAG,
                    msg = e.message ?: "",
                    visxAdSDKManager = manager!!,
                    methodName = "isFallbackEmpty()",
                    logLevel = VisxLogLevel.WARNING
                )
            }
            return isEmptyFallback
        }
    }
}
