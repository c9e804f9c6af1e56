/*
 * Wraps a no-argument callback as a function object that calls it.
 */
package com.ixsadex.villes.ui.components.navigation

class RecentItemClick(
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        return onItemClick()
    }
}
