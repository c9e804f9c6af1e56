package com.ixsadex.villes

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixsadex.villes.ui.AboutWebContent
import com.ixsadex.villes.ui.ActualitesContent
import com.ixsadex.villes.ui.AlmanachContent
import com.ixsadex.villes.ui.ChroniquesContent
import com.ixsadex.villes.ui.ContactContent
import com.ixsadex.villes.ui.LegalNoticeContent
import com.ixsadex.villes.ui.ListPicsDestination
import com.ixsadex.villes.ui.LoginContent
import com.ixsadex.villes.ui.MainDestination
import com.ixsadex.villes.ui.MapDetailContent
import com.ixsadex.villes.ui.MapDetailFlaggedContent
import com.ixsadex.villes.ui.ObservationsDestination
import com.ixsadex.villes.ui.PhotosDestination
import com.ixsadex.villes.ui.SeasonalTrendContent
import com.ixsadex.villes.ui.SettingsDestination
import com.ixsadex.villes.ui.TermsContent
import com.ixsadex.villes.ui.components.AppLockedBloc
import com.ixsadex.villes.ui.screens.THEME_KEY
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.screens.forecast.dataStore
import com.ixsadex.villes.ui.theme.MeteoTheme
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Launcher activity: app-wide state and theme, the top-level navigation, location, billing and the
 * server-side subscription check. While the app is locked the lock notice covers every screen.
 */
class MainActivity : ComponentActivity() {
    private val model: ForecastViewModel by viewModel()
    private var locationCallback: ((Location?) -> Unit)? = null
    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            locationCallback?.invoke(lastLocation())
            locationCallback = null
        }

    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK)
            purchases?.forEach { model.refreshPurchases(it) }
    }
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = System.getProperty("villes.site.url", SITE_URL)
        lifecycleScope.launch {
            dataStore.data.collect {
                globalState = globalState.copy(useDarkTheme = it[THEME_KEY] == "dark")
            }
        }
        lifecycleScope.launch {
            (application as WeatherApplication).nativeAdState.collect { model.updateNativeAd(it) }
        }
        connectBilling()
        setContent {
            CompositionLocalProvider(LocalGlobalState provides globalState) {
                MeteoTheme {
                    Box {
                        val nav = rememberNavController()
                        NavHost(nav, startDestination = "main") {
                            composable("main") { MainDestination(nav, model)(this, it) }
                            composable("photos") { PhotosDestination(nav, model)(this, it) }
                            composable("observations") { ObservationsDestination(nav, model)(this, it) }
                            composable("detailPics/{index}") { ListPicsDestination(nav, model)(this, it) }
                            composable("detailMap/{encodedUrl}") { MapDetailContent(nav)(this, it) }
                            composable("detailMapWeb/{encodedUrl}") { MapDetailFlaggedContent(nav)(this, it) }
                            composable("login") { LoginContent(nav, host)(this, it) }
                            composable("season") { SeasonalTrendContent(nav, host)(this, it) }
                            composable("almanach") { AlmanachContent(nav, host)(this, it) }
                            composable("news") { ActualitesContent(nav, host)(this, it) }
                            composable("chronicles") { ChroniquesContent(nav, host)(this, it) }
                            composable("legal") { LegalNoticeContent(nav, host)(this, it) }
                            composable("conditions") { TermsContent(nav, host)(this, it) }
                            composable("contact") { ContactContent(nav, host)(this, it) }
                            composable("about") { AboutWebContent(nav, host)(this, it) }
                            composable("settings") { SettingsDestination(nav)(this, it) }
                        }
                        if (BuildConfig.APP_LOCKED) AppLockedBloc()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        model.checkOnResume()
    }

    override fun onDestroy() {
        billingClient.endConnection()
        super.onDestroy()
    }

    /**
     * Asks for the location permission when needed, then hands the last known location (or null).
     */
    fun requestLocation(callback: (Location?) -> Unit) {
        if (hasLocationPermission()) {
            callback(lastLocation())
        } else {
            locationCallback = callback
            locationPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    private fun hasLocationPermission() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

    @Suppress("MissingPermission")
    private fun lastLocation(): Location? {
        if (!hasLocationPermission()) return null
        val manager = getSystemService(LocationManager::class.java) ?: return null
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }

    fun launchBillingFlow(product: ProductDetails) {
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())
        ).build()
        billingClient.launchBillingFlow(this, params)
    }

    private fun connectBilling() {
        billingClient = BillingClient.newBuilder(this).setListener(purchasesListener).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(ZEN_PRODUCT).setProductType(BillingClient.ProductType.SUBS).build()
                billingClient.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                ) { _, details -> model.updateProducts(details) }
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { _, purchases ->
                    if (purchases.isEmpty()) model.onNoPurchase() else purchases.forEach { model.refreshPurchases(it) }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    companion object {
        /** The site's pages (login, news, legal...); the system property villes.site.url replaces it. */
        const val SITE_URL = "https://www.city-forecast.example"
        const val ZEN_PRODUCT = "zen"
    }
}
