/*
 * Starts Koin with a module whose singletons are an API and a DataRepository built from it, and
 * keeps the resulting Koin for later lookups.
 */
@file:JvmName("WeatherApplicationKt")

package com.ixsadex.villes

import com.ixsadex.villes.data.API
import com.ixsadex.villes.data.DataRepository
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

var koinApp: Koin? = null

private val commonModule = module {
    // get() resolves the API single declared below, because Koin resolves dependencies when the
    // repository is first requested.
    single { DataRepository(get()) }
    single { API() }
}

fun initKoin(appDeclaration: KoinAppDeclaration = {}) =
    startKoin {
        // The caller's declaration runs before the common module is added.
        appDeclaration()
        modules(commonModule)
    }.also {
        // Stays null until initKoin has run.
        koinApp = it.koin
    }

/**
 * A bare initKoin() call resolves to this overload.
 */
fun initKoin() = initKoin {}

val viewModelModule = module {
    // factory makes a new ForecastViewModel, with its DataRepository injected, on every request.
    factory { ForecastViewModel(get()) }
}
