/*
 * Holds the SDK's process-wide state and connects it. init prepares the helper modules for the
 * Application and starts loading rules. register adds placements and, on the main thread, hands
 * each the current rules and resume state. Activity resume and pause are forwarded to every
 * placement. Rules come from the cache or a background download, as ConfigCacheManager's state
 * decides. applyRules runs on the main thread and pushes each new Config to every placement. A
 * failed download is retried with a delay that doubles up to a cap.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.taltator.addapptr.AATKitConfiguration
import com.taltator.addapptr.AATKitRuntimeConfiguration
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.config.ConfigCacheManager
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.InitialInstallManager
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.ManagedConsentManager
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import com.taltator.addapptr.internal.module.debugscreen.DebugScreen
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * The SDK's state: configuration, the current activity, the placements, and the rules, which it
 * loads from the cache or the rules server (as ConfigCacheManager decides) and hands to each
 * placement.
 */
object AdController {
    /** The rules server; the system property "aatkit.rules.url" points it elsewhere. */
    private const val RULES_URL = "https://rules.taltator.com/v23/rules"
    /**
     * Retry delays run 15 s, 30 s, 60 s, 120 s, 240 s, then 300 s for every later try, since 480 s
     * is capped by RETRY_MAX_MS. A successful download starts over at 15 s.
     */
    private const val RETRY_FIRST_MS = 15_000L
    private const val RETRY_MAX_MS = 300_000L

    /**
     * Retries and delegate callbacks are posted here. reset drops everything queued on it and
     * replaces it.
     */
    internal var mainHandler = Handler(Looper.getMainLooper())
        private set

    /**
     * Non-null means initialized. init compares it by identity, so a second init with the same
     * Application is ignored.
     */
    @Volatile
    internal var application: Application? = null
        private set

    @Volatile
    internal var configuration: AATKitConfiguration? = null
        private set

    /**
     * The last resumed activity. A pause does not clear it, so register can still hand it to new
     * placements.
     */
    @Volatile
    internal var currentActivity: Activity? = null
        private set

    @Volatile
    internal var muteVideoAds: Boolean = false

    /**
     * The last applied Config, kept so that placements registered later still receive rules.
     */
    @Volatile
    internal var rules: Config? = null
        private set

    /**
     * register may add from any thread while the main thread iterates. A copy-on-write list
     * iterates over a snapshot, so neither side throws ConcurrentModificationException.
     */
    internal val placements = CopyOnWriteArrayList<PlacementImplementation>()

    private var networkWhitelist: List<AdNetwork> = emptyList()
    private var retryDelay = RETRY_FIRST_MS

    val isInitialized: Boolean get() = application != null

    fun getNetworkWhitelistForTargeting(): Collection<AdNetwork> = networkWhitelist

    /**
     * On the main thread the block runs inline, so the caller sees its effect before runOnMain
     * returns.
     */
    internal fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    fun init(configuration: AATKitConfiguration) {
        if (application === configuration.application) {
            Logger.warn(this, "AATKit is already initialized")
            return
        }
        // A new Application is a new process: nothing of an earlier one is kept.
        if (isInitialized) reset()
        val app = configuration.application
        SharedPreferencesHelper.init(app)
        ConsentHelper.init(app)
        LocationUtils.init(app)
        InitialInstallManager.init()
        // This id goes into the rules URL and into the message logged when the server answers 404.
        AdRequestParams.setAppID(configuration.alternativeBundleId ?: app.packageName)
        ChildNetworkStopList.isChildDirected = configuration.isChildDirected
        AdNetworkConfigurationsHelper.setAdNetworkOptions(configuration.adNetworkOptions)
        ConsentHelper.consent = configuration.consent
        DebugScreen.enabled = configuration.isDebugShakeEnabled
        // configuration and application are set only after the helper modules are ready. They are
        // set before loadRules, whose callbacks read configuration's delegate.
        this.configuration = configuration
        application = app
        loadRules()
    }

    /**
     * Only consent can change after init; everything else stays as init set it.
     */
    fun reconfigure(runtimeConfiguration: AATKitRuntimeConfiguration) {
        ConsentHelper.consent = runtimeConfiguration.consent
    }

    /**
     * Returns null, and keeps nothing, before init or when the name is already taken. The caller
     * must treat null as a failed creation.
     */
    internal fun register(placement: PlacementImplementation): PlacementImplementation? {
        if (!isInitialized) {
            Logger.e(this, "Placement ${placement.name} created before AATKit.init")
            return null
        }
        if (placements.any { it.name == placement.name }) {
            Logger.e(this, "A placement named ${placement.name} already exists")
            return null
        }
        placements.add(placement)
        runOnMain {
            rules?.let { distribute(placement, it) }
            // A placement created while an activity is resumed is resumed as well, so it starts in
            // the same state as the others.
            currentActivity?.let { if (isActivityResumed) placement.onResume(it) }
        }
        return placement
    }

    @Volatile
    internal var isActivityResumed = false
        private set

    fun onActivityResume(activity: Activity) = runOnMain {
        currentActivity = activity
        isActivityResumed = true
        placements.forEach { it.onResume(activity) }
        DebugScreen.onResume(activity)
    }

    fun onActivityPause(activity: Activity) = runOnMain {
        // Ignores a pause from an activity other than the current one. For example, if B has
        // already resumed, a late pause from A does not pause the placements.
        if (currentActivity != null && currentActivity !== activity) return@runOnMain
        isActivityResumed = false
        placements.forEach { it.onPause() }
        DebugScreen.onPause(activity)
    }

    // region rules

    private fun loadRules() {
        // USE_CACHE_FIRST applies the cache and then refreshes it in the background without
        // applying the result. If the cache is missing or unreadable, it downloads and applies
        // instead. USE_API_FIRST falls back to the cache only when the download fails.
        when (ConfigCacheManager.getTimeStampRules()) {
            ConfigCacheManager.ConfigCacheState.USE_CACHE_FIRST -> {
                if (!applyCachedRules()) downloadRules(fallBackToCache = false)
                else downloadRules(fallBackToCache = false, applyResult = false)
            }
            ConfigCacheManager.ConfigCacheState.USE_API_FIRST -> downloadRules(fallBackToCache = true)
            ConfigCacheManager.ConfigCacheState.USE_API_ONLY -> downloadRules(fallBackToCache = false)
        }
    }

    private fun applyCachedRules(): Boolean {
        // The parse runs on the calling thread, and only a readable Config is handed to the main
        // thread. The return value means "applied", not "available".
        val cached = ConfigCacheManager.readCacheRules() ?: return false
        return try {
            val config = Config.parse(cached)
            runOnMain { applyRules(config, fromServer = false) }
            true
        } catch (e: Exception) {
            Logger.e(this, "Cached rules are unreadable: ${e.message}")
            // The unreadable entry is cleared, so later loads do not try it again.
            ConfigCacheManager.clearCacheRules()
            false
        }
    }

    private fun rulesRequestUrl(): String {
        val base = System.getProperty("aatkit.rules.url", RULES_URL)
        fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        // Gives, for example, base?appId=com.example.app&platform=android&sdk=…&installAge=…, with
        // the app id and version URL-encoded.
        return "$base?appId=${enc(AdRequestParams.getAppID())}&platform=android&sdk=${enc(Version.NAME)}" +
            "&installAge=${InitialInstallManager.timeFromInstall}"
    }

    /**
     * Downloads the rules on a thread of its own. An unknown app id is reported to the delegate;
     * other failures fall back to the cache (when allowed) or retry with a growing delay.
     */
    private fun downloadRules(fallBackToCache: Boolean, applyResult: Boolean = true) {
        // The URL is built on the caller's thread before the download thread starts.
        val url = rulesRequestUrl()
        thread(name = "AATKit-Rules") {
            var code = -1
            var body: String? = null
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                code = connection.responseCode
                // Error codes of 400 and above are read from the error stream. Either stream can
                // be null, which leaves body null.
                body = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
                connection.disconnect()
            } catch (e: Exception) {
                Logger.e(this, "Rules download failed: ${e.message}")
            }
            // Only a 200 with a body that parses counts as success. Any other code, such as a
            // redirect or 204, falls through to the retry branches.
            val config = if (code == 200 && body != null) {
                try {
                    Config.parse(body)
                } catch (e: Exception) {
                    Logger.e(this, "Rules from the server are unreadable: ${e.message}")
                    null
                }
            } else null
            when {
                config != null -> {
                    // config is non-null only when body was, so the raw server text is cached
                    // exactly as received.
                    ConfigCacheManager.writeRules(body!!)
                    ConfigCacheManager.writeTimeStamp()
                    retryDelay = RETRY_FIRST_MS
                    if (applyResult) runOnMain { applyRules(config, fromServer = true) }
                }
                // A 404 is reported and never retried. This also happens during the background
                // refresh that follows a cached start.
                code == 404 -> {
                    Logger.e(this, "The rules server does not know the app id ${AdRequestParams.getAppID()}")
                    mainHandler.post { configuration?.delegate?.aatkitUnknownBundleId() }
                }
                // A refresh after the cache was applied ends quietly on failure, because rules are
                // already in use.
                !applyResult -> Unit
                fallBackToCache && applyCachedRules() -> Unit
                else -> {
                    val delay = retryDelay
                    retryDelay = (retryDelay * 2).coerceAtMost(RETRY_MAX_MS)
                    // Retries never fall back to the cache again, so a first failure under
                    // USE_API_FIRST with no usable cache keeps retrying the server.
                    mainHandler.postDelayed({ downloadRules(fallBackToCache = false) }, delay)
                }
            }
        }
    }

    /**
     * rules is set before the placements get their copies, so a placement registered meanwhile
     * still finds them. The delegate hears of the new rules only after every placement has them.
     */
    private fun applyRules(config: Config, fromServer: Boolean) {
        if (Logger.isLoggable(Log.INFO)) {
            Logger.log(Log.INFO, Logger.formatMessage(this, "Rules obtained (from server: $fromServer): ${config.adConfigs.size} rules"))
        }
        rules = config
        networkWhitelist = config.targetingWhitelist
        GlobalTargetingInformation.setKeywordTargetingFromServer(config.keywords)
        placements.forEach { distribute(it, config) }
        configuration?.delegate?.aatkitObtainedAdRules(fromServer)
        ManagedConsentManager.setConsentoptin(config.consentRequired)
    }

    private fun distribute(placement: PlacementImplementation, config: Config) {
        // This order is required: placement settings first, then the ad rules, then the signal
        // that distribution is complete.
        placement.onConfigDownloaded(config.placementConfigs)
        placement.distributeAdConfigsWithSize(config)
        placement.configsFinishedDownloading()
    }

    // endregion

    private fun reset() {
        // Placements are destroyed before the list is cleared, so none keeps loading with the
        // state being discarded.
        placements.forEach { it.destroy() }
        placements.clear()
        application = null
        configuration = null
        currentActivity = null
        isActivityResumed = false
        rules = null
        muteVideoAds = false
        networkWhitelist = emptyList()
        retryDelay = RETRY_FIRST_MS
        ManagedConsentManager.reset()
        ConsentHelper.consent = null
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler = Handler(Looper.getMainLooper())
    }
}
