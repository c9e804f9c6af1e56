/*
 * Runs the optional long-click callback; a null callback simply does nothing.
 */
package com.ixsadex.villes.ui.components.navigation

class RecentItemLongClick(
    private val onItemLongClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        return onItemLongClick?.invoke() ?: Unit
    }
}
