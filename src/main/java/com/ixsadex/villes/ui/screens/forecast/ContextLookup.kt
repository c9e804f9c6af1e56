/*
 * Callable that fetches the Android Context from Koin on every invocation, using the given
 * qualifier and parameters.
 */
package com.ixsadex.villes.ui.screens.forecast

import android.content.Context

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContextLookup(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> Context {

    override fun invoke(): Context {
        // Scoped components look up in their own scope; all others use the root scope.
        return ((component as? KoinScopeComponent)?.scope
            ?: (component.getKoin().scopeRegistry.rootScope))
            .get<Context>(Context::class, qualifier, parameters)
    }
}
