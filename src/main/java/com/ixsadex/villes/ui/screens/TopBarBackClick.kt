/*
 * Click handler that pops the back stack, or does nothing without a controller.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavController

class TopBarBackClick(private val navController: NavController?) : () -> Unit {
    override fun invoke() {
        navController?.popBackStack()
    }
}
