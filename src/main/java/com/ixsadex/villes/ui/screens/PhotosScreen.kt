/*
 * Shows the current city's photos as a grid of cropped thumbnails under a top bar with a back
 * arrow. The city code comes from the shared global state, and the view model is asked to reload
 * pictures whenever that code changes. The grid renders whatever photo list the view model's state
 * holds at the time. Tapping a thumbnail navigates to the detail route with its position in that
 * list, so the detail screen has to resolve the index against the same list.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsadex.villes.GlobalState
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.R
import com.ixsadex.villes.data.model.Photo
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.theme.MeteoTheme
import org.koin.androidx.compose.koinViewModel

/**
 * Liste des photos
 */
@Composable
fun PhotosScreen(
    navController: NavHostController,
    model: ForecastViewModel = koinViewModel()
) {
    // Reading the composition local ties this screen to the nearest provided GlobalState.
    val globalState: GlobalState = LocalGlobalState.current

    // Each new ViewState emitted by the view model recomposes the screen with the updated value.
    val viewState: State<ForecastViewModel.ViewState> = model.viewState.collectAsState()

    // récupére les photos si il y a eu un changement dans la ville
    val currentCityCode = globalState.currentCityCode ?: ""
    // Keyed on the city code, so the effect runs on first composition and again only when the code
    // differs from the previous composition; ordinary recompositions do not refetch.
    LaunchedEffect(currentCityCode) {
        model.refreshPics(currentCityCode)
    }

    // A missing pics object or photo list becomes an empty list, so the grid simply shows no cells
    // until photos arrive.
    val photo: List<Photo> = viewState.value.pics?.photo ?: listOf()

    MeteoTheme {
        // The transparent background lets whatever is drawn behind the Scaffold show through.
        Scaffold(
            topBar = { TopBar(navController) },
            backgroundColor = Color.Transparent,
            content = { paddingValues ->
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(128.dp),
                    modifier = Modifier.padding(paddingValues)
                ) {
                    // Adaptive(128.dp) fits as many columns of at least 128dp as the width allows;
                    // a 360dp-wide grid gets 2 columns of 180dp. The index is the photo's position
                    // in the list and becomes the detail route argument.
                    itemsIndexed(photo) { index, pic ->
                        val imageRequest = ImageRequest.Builder(LocalContext.current)
                            .data(pic.url)
                            .crossfade(true)
                            .build()
                        // Each cell is 128dp high; Crop scales the image to fill the cell and
                        // clips the overflow.
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = "",
                            modifier = Modifier
                                .height(128.dp)
                                .clickable(
                                    onClick = {
                                        navController.navigate("detailPics/$index")
                                    }
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        )
    }
}

/**
 * navigateUp returns to the previous destination in the back stack.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun TopBar(navController: NavController) {
    // Scaffold:TopAppBar
    TopAppBar(
        title = { Text(stringResource(R.string.screenTitlePhotos)) },
        navigationIcon = {
            IconButton(onClick = { navController.navigateUp() }) { Icon(Icons.Filled.ArrowBack, null) }
        }
    )
}
