/*
 * Builds the API from Koin on each call rather than holding an instance, so it can back a lazy
 * delegate.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.API
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApiInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> API {
    override fun invoke(): API {
        // A component with its own scope resolves from that scope, and any other component
        // resolves from the Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope
        return scope.get(API::class, qualifier, parameters)
    }
}
