/*
 * Sets up image loading, dependency injection, an ad SDK, user consent and ad gating for the whole
 * process. onCreate wires everything in a fixed order: Koin, activity callbacks, a process
 * foreground observer, AATKit init, placement creation, then two DataStore coroutines. One
 * coroutine reads subscription flags and the launch counter and flips the shared adsEnabled flag.
 * The other bumps the counter once per process start. Resume callbacks for MainActivity build the
 * consent flow and restart ad reloading, and native ad results are cached and pushed through a
 * StateFlow.
 */
package com.ixsadex.villes

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitConfiguration
import com.taltator.addapptr.AATKitRuntimeConfiguration
import com.taltator.addapptr.AppOpenAdPlacement
import com.taltator.addapptr.AppOpenPlacementListener
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.ad.NativeAdData
import com.taltator.addapptr.consent.CMPGoogle
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level

class WeatherApplication : Application(), ImageLoaderFactory{

    /**
     * Placements are assigned in onCreate and stay null if the SDK returns no placement, so every
     * use goes through a safe call.
     */
    var appOpenPlacement: AppOpenAdPlacement? = null
    var fullscreenPlacement: FullscreenPlacement? = null
    private var nativeAdPlacement: NativeAdPlacement? = null
    /**
     * Holds the coroutine started on MainActivity resume. It is cancelled on pause and before each
     * relaunch, so at most one such collector runs at a time.
     */
    private var consentJob: Job? = null
    var managedConsent: ManagedConsent? = null
    /**
     * Last native ad from onHaveAd. It is read by getNativeAd and mirrored into _nativeAdState so
     * Compose or other observers see each new ad.
     */
    private var _nativeAdData: NativeAdData? = null
    private val _nativeAdState = MutableStateFlow<NativeAdData?>(null)
    val nativeAdState: StateFlow<NativeAdData?> = _nativeAdState

    /**
     * The same key feeds the counter increment, the consent gate (at least 2) and the ad gate
     * (above 2).
     */
    val LAUNCH_COUNT = intPreferencesKey("launch_count")

    /**
     * Coil calls this through ImageLoaderFactory. SVG decoding is always added. Animated images
     * use ImageDecoder on API 28 and up, and GifDecoder below that.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(applicationContext)
            .components {
                add(SvgDecoder.Factory())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }
    override fun onCreate() {
        super.onCreate()

        // Koin starts first, with logging off, the application context and viewModelModule, so
        // later code can resolve injected view models.
        initKoin(){
            androidLogger(Level.NONE)
            androidContext(this@WeatherApplication)
            modules(viewModelModule)
        }

        registerActivityLifecycleCallbacks(object :
            ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // Only MainActivity drives consent and ad reloading. Other activities' resumes are
                // ignored.
                if (activity is MainActivity) {
                    consentJob?.cancel()
                    // The collector is bound to the activity's lifecycleScope, and collectLatest
                    // restarts the block on every DataStore emission. Any preference write,
                    // including the launch counter bump, rebuilds ManagedConsent and reconfigures
                    // AATKit.
                    consentJob = activity.lifecycleScope.launch {
                        this@WeatherApplication.dataStore.data.collectLatest { pref ->

                            val launchCount = pref[LAUNCH_COUNT]

                            // A missing counter, or a value of 0 or 1, skips consent entirely.
                            // From 2 up, consent is set up. At exactly 2 the preference collector
                            // below still disables ads, because ads need a count above 2.
                            if (launchCount != null) {
                                if (launchCount>= 2) {

                                    val cmp = CMPGoogle(activity)
                                    managedConsent = ManagedConsent(
                                        cmp,
                                        this@WeatherApplication,
                                        object :
                                        ManagedConsent.ManagedConsentDelegate {
                                            // The SDK calls this when the consent platform must
                                            // show UI. It shows the dialog on the activity
                                            // captured at resume.
                                            override fun managedConsentNeedsUserInterface(
                                                consent: ManagedConsent
                                            ) {
                                                Log.w("TAG", "CMP needs user interface")
                                                consent.showIfNeeded(activity)
                                            }
                                            override fun managedConsentCMPFailedToLoad(
                                                consent: ManagedConsent, error: String?
                                            ) {
                                                Log.e("TAG", "error with CMP failed to load $error")
                                            }

                                            override fun managedConsentCMPFailedToShow(
                                                consent: ManagedConsent,
                                                error: String?
                                            ) {
                                                Log.e("TAG", "error with CMP failed to show $error")
                                            }

                                            override fun managedConsentCMPFinished(consentState: ManagedConsent.ManagedConsentState) {
                                                Log.w("TAG", "CMP finished")
                                            }
                                        })

                                    // Passing the consent through a runtime configuration lets
                                    // AATKit apply it without re-initialising.
                                    val rConfiguration = AATKitRuntimeConfiguration()
                                    rConfiguration.consent = managedConsent
                                    AATKit.reconfigure(rConfiguration)

                                    // The SDK is told of the resume only inside the launch-count
                                    // gate. Auto-reload restarts only while ads are enabled.
                                    AATKit.onActivityResume(activity)
                                    if(adsEnabled) {
                                        appOpenPlacement?.startAutoReload()
                                        fullscreenPlacement?.startAutoReload()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Cancelling the job first stops the consent collector from re-running while paused.
            // Reloads then stop before AATKit is told of the pause.
            override fun onActivityPaused(activity: Activity) {
                if (activity is MainActivity) {
                    consentJob?.cancel()
                    consentJob = null
                    appOpenPlacement?.stopAutoReload()
                    fullscreenPlacement?.stopAutoReload()
                    AATKit.onActivityPause(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {}
        })

        val processLifecycleOwner = ProcessLifecycleOwner.get()
        // ProcessLifecycleOwner emits ON_RESUME when the app as a whole comes to the foreground,
        // so the app-open ad is shown on foregrounding rather than on every activity resume.
        processLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if(adsEnabled)
                    appOpenPlacement?.show()
            }

        })
        // The delegate only logs rule retrieval and unknown bundle id events.
        val configuration = AATKitConfiguration(this@WeatherApplication)
        configuration.alternativeBundleId = "android.com.meteo.android"
        configuration.delegate = object : AATKit.Delegate {
            override fun aatkitObtainedAdRules(fromTheServer: Boolean) {
                Log.w("TAG-App", "AAT obtained rules $fromTheServer")
            }

            override fun aatkitUnknownBundleId() {
                Log.w("TAG-App", "AAT unknown bundleId")
            }
        }
        // Video ads are muted right after init, and placements are created only after these calls.
        AATKit.init(configuration)
        AATKit.muteVideoAds(true)

        // The string names identify the placements to the SDK.
        fullscreenPlacement = AATKit.createFullscreenPlacement("Fullscreen")
        appOpenPlacement = AATKit.createAppOpenAdPlacement("AppOpen")?.apply {
            setListener(object : AppOpenPlacementListener {
                override fun onHaveAd(placement: Placement) {
                    Log.w("TAG-Ads", "have ad placement $placement")
                }

                override fun onNoAd(placement: Placement) {
                    Log.w("TAG-Ads", "no ad placement $placement")
                }

                override fun onResumeAfterAd(placement: Placement) {
                    Log.w("TAG-Ads", "resume for placement $placement")
                }

                override fun onPauseForAd(placement: Placement) {
                    Log.w("TAG-Ads", "pause for placement $placement")
                }
            })
        }

        nativeAdPlacement = AATKit.createNativeAdPlacement("Native", true)
            ?.apply {
                setListener(object : NativePlacementListener {
                    override fun onHaveAd(placement: Placement) {
                        // The ad is read from the placement field, cached and published.
                        // getNativeAd then returns the same object that observers receive.
                        _nativeAdData = nativeAdPlacement?.nativeAd
                        _nativeAdState.value = _nativeAdData // push to observers

                        Log.w("TAG-Ads", "have ad placement $placement $_nativeAdData ${nativeAdPlacement?.nativeAd} ${this@WeatherApplication.getNativeAd()}")
                        if(placement is NativeAdPlacement){
                            Log.w("TAG-Ads", "ad placement ${placement.nativeAd}")
                        }
                    }

                    override fun onNoAd(placement: Placement) {
                        Log.w("TAG-Ads", "no ad placement $placement")

                    }

                    override fun onPauseForAd(placement: Placement) {
                        Log.w("TAG-Ads", "pause for placement $placement")


                    }

                    override fun onResumeAfterAd(placement: Placement) {
                        Log.w("TAG-Ads", "resume for placement $placement")


                    }
                })
                // Requests the first native ad as soon as the listener is attached, so onHaveAd
                // can fire without any caller asking.
                reload()
            }

        // Checks run in a fixed order. IS_SUB true disables ads, else IS_SUB_API true disables
        // ads, else the launch count decides. For example, a count of 3 enables ads, but only if
        // they are not already on. A count of 2 or a missing count disables them. The collector
        // runs for the process lifetime and re-evaluates on every preference change.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            dataStore.data
                .collect { preferences ->
                    Log.w("TAG-Meteo", "pref change ${preferences[booleanPreferencesKey("IS_SUB")]}")
                    if(preferences[booleanPreferencesKey("IS_SUB")]==true)
                        disableAds()
                    else if(preferences[booleanPreferencesKey("IS_SUB_API")]==true)
                        disableAds()
                    else {
                        val launchCount = preferences[LAUNCH_COUNT]
                        if(launchCount!=null) {
                            if (launchCount > 2) {
                                if (!adsEnabled)
                                    enabledAds()
                            } else {
                                disableAds()
                            }
                        }else{
                            disableAds()
                        }
                    }
                }
        }

        // A missing counter counts as 0, so the first launch stores 1. The write also triggers a
        // new emission in both DataStore collectors.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            dataStore.edit { settings ->
                val currentCounterValue = settings[LAUNCH_COUNT] ?: 0
                settings[LAUNCH_COUNT] = currentCounterValue + 1
            }

        }
    }

    /**
     * Starts true, so ads count as enabled until the preference collector's first emission. Only
     * disableAds and enabledAds change it.
     */
    var adsEnabled: Boolean = true
        private set

    /**
     * Stops auto-reload for the app-open and fullscreen placements only. The native placement
     * keeps its own reload cycle.
     */
    fun disableAds(){
        Log.w("TAG-METEO", "disable ads - $adsEnabled")
        adsEnabled = false
        appOpenPlacement?.stopAutoReload()
        fullscreenPlacement?.stopAutoReload()
    }

    /**
     * Restarts auto-reload for the app-open and fullscreen placements after setting the flag.
     */
    fun enabledAds(){
        Log.w("TAG-METEO", "enable ads - $adsEnabled")
        adsEnabled = true
        appOpenPlacement?.startAutoReload()
        fullscreenPlacement?.startAutoReload()
    }

    /**
     * Does nothing when ads are disabled or the fullscreen placement is null.
     */
    fun showInterstitial(){
        Log.w("TAG-METEO", "show inter - $adsEnabled")
        if(adsEnabled) {
            fullscreenPlacement?.show()
        }
    }

    /**
     * Returns null until the first onHaveAd, then the most recently cached native ad.
     */
    fun getNativeAd(): NativeAdData? {
        return _nativeAdData
    }

    private fun reloadNativeAd() {
        nativeAdPlacement?.let {
            it.reload() }
    }

    /**
     * The replacement ad arrives later through onHaveAd, which overwrites the cached value and
     * emits it on nativeAdState.
     */
    fun markNativeAdAsShown() {
        reloadNativeAd() // fetch a new ad for the next call
    }


}
