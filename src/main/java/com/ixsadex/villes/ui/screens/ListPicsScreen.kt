/*
 * Shows one photo from the forecast view model's state full screen under a black top bar with a
 * back arrow, and lets the user pinch to zoom it. ListPicsScreen reads the collected view state,
 * picks the photo at the given index and passes its url to ZoomableImage. ZoomableImage keeps a
 * remembered scale that transform gestures update and applies it through a graphics layer.
 * ZoomableBox is a general container that tracks a scale plus pan offsets bounded by its own
 * measured size, and hands them to its content as a ZoomableBoxScopeImpl receiver.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.theme.MeteoTheme
import kotlin.math.max
import kotlin.math.min
import org.koin.androidx.compose.koinViewModel

@Composable
fun ListPicsScreen(navController: NavHostController, model: ForecastViewModel = koinViewModel(), index: Int) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Screen height minus 120 dp, in pixels; for example, an 800 dp screen at density 2 gives 680
    // dp, or 1360 px.
    val height = with(density) {
        (configuration.screenHeightDp - 120).dp.roundToPx()}
    val width = with(density) {
        configuration.screenWidthDp.dp.roundToPx()}
    val viewState by model.viewState.collectAsState()
    val pics = viewState.pics
    // getOrNull yields null for an index outside the list, as does a missing state, so url then
    // falls back to the empty string instead of throwing.
    val pic = pics?.photo?.getOrNull(index)
    var url = pic?.url ?: ""
    // Missing or non-numeric sizes default to a height of 800 and a width of 1.
    val h = pic?.Hphoto?.toIntOrNull() ?: 800
    val w = pic?.Wphoto?.toIntOrNull() ?: 1
    // Photo height scaled so its width matches the screen width, using integer division; for
    // example, h 600, w 400 and width 1080 give 600*1080/400 = 1620.
    val hh = (h * width) / w
    // The markup centres an image of height hh inside a black body of the computed screen height.
    var html = "<body style=\"margin: 0px;background-color: black;display: flex;display: flex;justify-content: center;height: ${height}px;align-items: center;\"><img style=\"height: ${hh}px;background-color: black;\" src=\"$url\" /></body>"
    val useZoom = true
    MeteoTheme {
        Scaffold(
            topBar = { TopBar(navController) },
            backgroundColor = Color.Transparent,
            content = { _ ->
                if (useZoom) {
                    // The Scaffold's padding values are ignored, so the image fills the whole
                    // content area.
                    ZoomableImage(url)
                }
            }
        )
    }

}
@Composable
fun ZoomableImage(url: String) {
    // remember keeps the zoom across recompositions; each change to it redraws the graphics layer.
    var scale by remember {mutableStateOf(1f)}
    var sharedWidthScale by remember {mutableStateOf(1f)}
    Box(modifier = Modifier
        .clip(
            RectangleShape
        )
        .fillMaxSize()
        .background(Color.Black)
        .pointerInput(Unit) {
            // Only the zoom factor is read: pan, rotation and centroid are ignored, so the image
            // grows about its centre and cannot be moved.
            detectTransformGestures(onGesture = { centroid, pan, gestureZoom, gestureRotate ->
                run {
                    // Each gesture event's zoom factor is multiplied in and the result is kept
                    // within 1..6, the range the image is drawn with, so a pinch-in shrinks it back.
                    scale = (scale * gestureZoom).coerceIn(1f, 6f)
                }

            })
        }, contentAlignment = Alignment.TopStart) {
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(data = url)
            .crossfade(true)
            .build()
        // ContentScale.Fit first fits the picture inside the box, then graphicsLayer scales it,
        // clamped again to 1..6.
        AsyncImage(
            model = imageRequest,
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .graphicsLayer(
                    scaleX = max(1f, min(6f, scale)),
                    scaleY = max(1f, min(6f, scale))),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * General zoom-and-pan container whose bounds depend on its measured size and the given scale
 * limits.
 */
@Composable
fun ZoomableBox(
    modifier: Modifier = Modifier,
    minScale: Float = 0.1f,
    maxScale: Float = 5f,
    /**
     * This lambda provides access to the scale and offset values of the gesture states, which can be used
     * with the graphicsLayer modifier, like this: Modifier.graphicsLayer {
     *         scaleX = scale
     *         scaleY = scale
     *         translationX = offsetX
     *         translationY = offsetY
     *     }
     */
    content: @Composable (ZoomableBoxScope.() -> Unit)

) {
    var scale by remember { mutableStateOf(1f) }
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // Stays IntSize.Zero until the first layout, so before that both pan bounds are zero and
    // offsets stay at 0.
    var playerSize by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier
            .clip(RectangleShape)
            .onSizeChanged { playerSize = it }
            .pointerInput(Unit) {
                // Bounds are recomputed on every event; for example, a 1000 px wide box at scale 2
                // has extraWidth 1000, so offsetX stays within -500..500. Pan is multiplied by
                // scale, so a drag moves further when zoomed in. Below scale 1 the extra size is
                // negative, maxX and maxY become 0, and the offsets are pinned to 0.
                detectTransformGestures(onGesture = { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(minScale, maxScale)
                    val extraWidth = (scale - 1) * playerSize.width
                    val extraHeight = (scale - 1) * playerSize.height
                    val maxX = max(0f, extraWidth / 2)
                    val maxY = max(0f, extraHeight / 2)
                    offsetX = (offsetX + scale * pan.x).coerceIn(-maxX, maxX)
                    offsetY = (offsetY + scale * pan.y).coerceIn(-maxY, maxY)
                })
            }, contentAlignment = Alignment.TopStart
    ) { ZoomableBoxScopeImpl(scale, offsetX, offsetY).content() }
}

/**
 * Immutable snapshot of the current gesture values, rebuilt on each recomposition and used as the
 * receiver of the content lambda.
 */
data class ZoomableBoxScopeImpl(
    override val scale: Float,
    override val offsetX: Float,
    override val offsetY: Float) : ZoomableBoxScope
@Composable
private fun TopBar(navController: NavController) {
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = { navController.navigateUp() }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Black,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
        ),
    )
}
