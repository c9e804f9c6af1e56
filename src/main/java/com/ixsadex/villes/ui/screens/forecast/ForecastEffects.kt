package com.ixsadex.villes.ui.screens.forecast

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.android.billingclient.api.Purchase
import com.ixsadex.villes.data.API

fun startupEffect(context: Lazy<Context>, model: ForecastViewModel): suspend () -> Unit =
    { syncSearchedCities(context, model) }

fun recentForecastEffect(model: ForecastViewModel, forecast: ForecastViewModel.RecentForecast?, city: String): suspend () -> Unit =
    RecentForecastUpdater(model, forecast, city)::update

fun noPurchaseTransform(model: ForecastViewModel): suspend (MutablePreferences) -> Unit =
    { applyNoPurchase(it, model) }

fun refreshPurchasesTransform(model: ForecastViewModel): suspend (MutablePreferences) -> Unit =
    { applyRefreshPurchases(it, model) }

fun refreshPurchasesCollector(purchase: Purchase?, api: Lazy<API>): suspend (Preferences) -> Unit =
    PurchasePoster(purchase, api)::post

fun checkOnResumeCollector(api: Lazy<API>, context: Context, model: ForecastViewModel): suspend (Preferences) -> Unit =
    { syncSubscription(it, api, context, model) }
