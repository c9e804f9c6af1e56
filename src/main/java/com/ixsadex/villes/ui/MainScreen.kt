package com.ixsadex.villes.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixsadex.villes.GlobalState
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.components.navigation.BottomNav
import com.ixsadex.villes.ui.components.navigation.BottomNavItem
import com.ixsadex.villes.ui.components.navigation.Drawer
import com.ixsadex.villes.ui.components.navigation.TopBar
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The main scaffold: drawer, top bar, bottom tabs and the tab host.
 */
@Composable
fun MainScreen(navController: NavHostController, model: ForecastViewModel) {
    val scaffoldState = rememberScaffoldState()
    val subNavController = rememberNavController()
    val scope = rememberCoroutineScope()
    val searchItem = remember { Ref.ObjectRef<SearchItem>() }
    val openInfoDialog = remember { mutableStateOf(false) }
    ModalDrawerContent(
        scaffoldState, navController, model, searchItem, openInfoDialog, scope,
        LocalGlobalState.current, subNavController
    )()
}

/**
 * The five bottom tabs.
 */
@Composable
fun MainScreenNavigation(
    navController: NavHostController,
    subNavController: NavHostController,
    model: ForecastViewModel
) {
    NavHost(subNavController, startDestination = BottomNavItem.Forecast.route) {
        composable(BottomNavItem.Forecast.route) { ForecastDestination(navController, subNavController, model)(this, it) }
        composable(BottomNavItem.ForecastTab.route) { ForecastTabDestination(model)(this, it) }
        composable(BottomNavItem.RealTime.route) { RealtimeDestination(navController, model)(this, it) }
        composable(BottomNavItem.National.route) { BulletinDestination(navController, model)(this, it) }
        composable(BottomNavItem.Menu.route) { MenuDestination(navController, model)(this, it) }
    }
}

/**
 * A search result with a nearby expertized city opens the choice dialog.
 */
internal fun DrawerContent(
    scaffoldState: ScaffoldState,
    navController: NavHostController,
    model: ForecastViewModel,
    searchItem: Ref.ObjectRef<SearchItem>,
    openInfoDialogState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Drawer(scaffoldState, navController, model, onExpertizedAvailable = {
        searchItem.element = it
        openInfoDialogState.value = true
    })
}

internal fun MainScaffoldTopBar(
    navController: NavHostController,
    model: ForecastViewModel,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
): @Composable () -> Unit = {
    TopBar(navController, model) {
        scope.launch {
            with(scaffoldState.drawerState) { if (isClosed) open() else close() }
        }
    }
}

/**
 * The tabs show only once a city is chosen; the welcome screen has none.
 */
internal fun MainScaffoldBottomBar(globalScope: GlobalState, subNavController: NavHostController): @Composable () -> Unit = {
    if (!globalScope.currentCityCode.isNullOrBlank()) BottomNav(subNavController)
}
