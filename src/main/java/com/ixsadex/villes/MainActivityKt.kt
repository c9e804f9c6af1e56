/*
 * Shares one GlobalState with the UI, both as a composition local and as a top-level observable
 * variable.
 */
@file:JvmName("MainActivityKt")

package com.ixsadex.villes

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

val LocalGlobalState = compositionLocalOf { GlobalState() }
/**
 * Snapshot-backed, so composables that read it recompose when a new GlobalState copy is assigned.
 */
var globalState by mutableStateOf(GlobalState())
