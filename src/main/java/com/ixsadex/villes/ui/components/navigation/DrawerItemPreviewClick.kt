/*
 * Click callback that ignores its item; the companion is a shared instance.
 */
package com.ixsadex.villes.ui.components.navigation

open class DrawerItemPreviewClick : (NavDrawerItem) -> Unit {
    override fun invoke(it: NavDrawerItem) {
         /* no-op */
    }

    companion object : DrawerItemPreviewClick()
}
