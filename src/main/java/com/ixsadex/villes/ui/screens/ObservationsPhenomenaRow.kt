/*
 * Builds the notable-phenomena row from three constant image addresses, one PNG and two GIFs.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class ObservationsPhenomenaRow(val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // ObservationsPhenomenaClick calls onClick without the extra flag for each of these,
        // unlike the lightning handler's .gif test.
        GraphRow(
            "Phénomènes remarquables",
            arrayOf(
                "https://www.meteociel.fr/cartes_obs/temp2.png",
                "https://meteoalerte.com/france/france.gif",
                "https://meteocentre.com/analysis/local/fr.gif"
            ),
            ObservationsPhenomenaClick(navController)
        )
    }
}
