/*
 * Binds one drawer item to a click callback, forwarding it when invoked.
 */
package com.ixsadex.villes.ui.components.navigation

class DrawerItemClick(
    private val onItemClick: (NavDrawerItem) -> Unit,
    private val item : NavDrawerItem
) : () -> Unit {
    override fun invoke() {
        return onItemClick(item)
    }
}
