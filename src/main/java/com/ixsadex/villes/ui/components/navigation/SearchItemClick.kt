/*
 * Wraps a no-argument callback as a function object that runs it.
 */
package com.ixsadex.villes.ui.components.navigation

class SearchItemClick(
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        return onItemClick()
    }
}
