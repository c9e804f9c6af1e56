/*
 * Callable that fetches an API instance from Koin on every invocation, passing along the given
 * qualifier and parameter supplier.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.API

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ApiProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> API {
    override fun invoke(): API {
        val koin = component
        // Scoped components resolve from their own scope; any other component falls back to the
        // root scope.
        return ((koin as? KoinScopeComponent)?.scope
            ?: koin.getKoin().scopeRegistry.rootScope)
            .get(API::class, qualifier, parameters)
    }
}
