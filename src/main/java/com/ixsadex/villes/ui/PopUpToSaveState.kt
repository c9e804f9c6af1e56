package com.ixsadex.villes.ui

import androidx.navigation.PopUpToBuilder

/**
 * Lambda qui sauvegarde l'état de la pile lors d'un changement de composable.
 */
internal object PopUpToSaveState {
    operator fun invoke(popUpTo: PopUpToBuilder) {
        // Keeps the state of the popped destinations so that a later navigation with restoreState
        // can bring it back.
        popUpTo.saveState = true
    }
}
