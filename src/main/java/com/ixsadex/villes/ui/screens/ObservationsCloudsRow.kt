/*
 * Builds the cloud-tracking row of an observations list from fixed data only.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class ObservationsCloudsRow(val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Passes a French title, three constant animated satellite image addresses and an
        // ObservationsCloudsClick bound to the held navigation controller; no observation data is
        // read, so the arguments are the same on every call.
        GraphRow(
            "Suivi des nuages",
            arrayOf(
                "https://neige.meteociel.fr/satellite/anim_fog_fr.gif",
                "https://neige.meteociel.fr/satellite/anim_ir_color.gif",
                "https://www.meteo60.fr/satellites/animation-satellite-visible-france.gif"
            ),
            ObservationsCloudsClick(navController)
        )
    }
}
