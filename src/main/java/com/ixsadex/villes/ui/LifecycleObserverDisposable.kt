package com.ixsadex.villes.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * DisposableEffectResult personnalisé qui enlève l'objet LifecycleObserver
 * de la LifecycleOwner
 *
 * Constructeur principal :
 * @param lifecycleOwner la Lifecycle Owner
 * @param observer l'objet Lifecycle Observer
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    /**
     * Called by DisposableEffect when its keys change or when it leaves composition. Without it
     * the observer stays registered on the lifecycle and keeps firing after the screen is gone.
     */
    override fun dispose() {
        // Removing an observer that is not registered does nothing, so a second dispose is
        // harmless.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
