/*
 * Builds the storm and lightning row from three fixed addresses, the first ending in .gif and the
 * other two not.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class ObservationsLightningRow(val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Through ObservationsLightningClick, the first address reaches onClick with the flag
        // false and the other two with it true, since only the first ends in .gif.
        GraphRow(
            "Orages et foudre",
            arrayOf(
                "https://www.meteociel.fr/obs/foudre/anim2h.gif",
                "https://images.lightningmaps.org/blitzortung/europe/index.php?map=france&date",
                "https://www.meteofontenay.fr/blitzortung/myblitzortung/blitzortung.php?map=100&period=24"
            ),
            ObservationsLightningClick(navController)
        )
    }
}
