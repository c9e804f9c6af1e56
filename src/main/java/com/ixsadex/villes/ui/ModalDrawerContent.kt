package com.ixsadex.villes.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DrawerState
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavHostController

import com.ixsadex.villes.GlobalState
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Contenu de second niveau pour l'écran principal contenant le tiroir
 * contenant l'historique de la recherche d'une ville
 *
 * Constructeur principal :
 * @param scaffoldState l'état du Scaffold, dont l'état du tiroir
 * @param navController le contrôleur de navigation
 * @param model le ViewModel principal
 * @param searchItem l'objet contenant la recherche de l'utilisateur
 * @param openInfoDialogState l'état de la boite de dialogue pour l'information de la ville recherchée
 * @param scope la Coroutine scope utilisée par la barre du haut et le contenu
 * @param globalScope l'état global de l'application
 * @param subNavController le contrôleur de navigation des sous-écrans
 */
internal class ModalDrawerContent(
    private val scaffoldState: ScaffoldState,
    private val navController: NavHostController,
    private val model: ForecastViewModel,
    private val searchItem: Ref.ObjectRef<SearchItem>,
    private val openInfoDialogState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val globalScope: GlobalState,
    private val subNavController: NavHostController,
) {


    /**
     * Rebuilt on every recomposition. The drawer and the inner Scaffold share the same
     * scaffoldState, so opening the drawer from the top bar and swiping it closed act on one
     * state.
     */
    @Composable
    operator fun invoke() {

        // The drawer is driven by the Scaffold's own drawerState rather than a separate one. The
        // inner Scaffold gets no drawer content, so only this ModalDrawer ever shows one.
        val drawerState: DrawerState = scaffoldState.drawerState
        // DrawerContent, the bars and the body are builders returning the composable lambda each
        // slot expects. Receiver or parameter lambdas are not cast: a composable lambda object
        // passes Kotlin's cast check only for the no-argument type.
        ModalDrawer(
            drawerContent = DrawerContent(
                scaffoldState,
                navController,
                model,
                searchItem,
                openInfoDialogState
            ),
            modifier = Modifier,
            drawerState = drawerState,
            content = (@Composable {
                // Le contenu reste de gauche à droite quelle que soit la langue
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    // The background is transparent so that whatever is drawn behind this
                    // ModalDrawer shows through. searchItem is a shared reference, so a search
                    // written by the drawer is read by the body without recomposing it.
                    Scaffold(

                        modifier = Modifier,
                        topBar = MainScaffoldTopBar(
                            navController,
                            model,
                            scope,
                            scaffoldState,
                        ) as (@Composable () -> Unit),
                        bottomBar = MainScaffoldBottomBar(globalScope, subNavController) as (@Composable () -> Unit),
                        backgroundColor = Color.Transparent,
                        content = MainScreenPaddedContent(
                            globalScope,
                            navController,
                            model,
                            subNavController,
                            scope,
                            scaffoldState,
                            openInfoDialogState,
                            searchItem
                        ),
                    )
                }
            }) as (@Composable () -> Unit),
        )
    }


}
