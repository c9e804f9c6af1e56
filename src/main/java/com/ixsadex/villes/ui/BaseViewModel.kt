/*
 * Gives subclasses one way to run suspend work: effect launches the block in viewModelScope on the
 * IO dispatcher, so the work is cancelled when the view model is cleared.
 */
package com.ixsadex.villes.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    protected val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        Log.e(TAG, "Woops - $context", throwable)
    }

    protected fun effect(block: suspend () -> Unit) {
        // Adding exceptionHandler to the context means a throwing block is logged with its
        // coroutine context instead of crashing the app.
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            block()
        }
    }

    companion object {
        private const val TAG = "BaseViewModel"
    }
}
