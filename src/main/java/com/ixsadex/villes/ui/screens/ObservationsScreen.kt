/*
 * Shows a scrollable list of weather observations for the city currently selected in the global
 * state. ObservationsScreen reads the city code from LocalGlobalState and asks ForecastViewModel
 * to refresh observations whenever that code changes. It then renders the observations found in
 * the model's view state. ObservationRow turns each one into a card, formatting its optional
 * fields into text lines and leaving out those that are null. TopBar provides the title and an
 * up-navigation button.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.ixsadex.villes.R
import com.ixsadex.villes.data.model.Observation
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.screens.forecast.PictoBloc
import com.ixsadex.villes.ui.screens.forecast.dpToSp
import com.ixsadex.villes.ui.theme.MeteoTheme
import org.koin.androidx.compose.koinViewModel
import java.util.Locale

@Composable
fun ObservationsScreen(
    navController: NavHostController,
    model: ForecastViewModel = koinViewModel()
) {
    val state = LocalGlobalState.current
    val viewState = model.viewState.collectAsState()
    // A null city code becomes an empty string, so the effect below still runs and
    // refreshObservations receives "" rather than null.
    val cityCode = state.currentCityCode ?: ""

    // Keyed on cityCode, the refresh runs on first composition and again only when the code
    // changes, not on every recomposition.
    LaunchedEffect(cityCode) {
        model.refreshObservations(cityCode)
    }
    // Until the view state holds an observations object, the list is empty and no rows are drawn.
    val observations = viewState.value.observations?.observations ?: emptyList()
    MeteoTheme {
        // The content lambda ignores the padding Scaffold passes in, so the list clears the top
        // bar through its own fixed 56.dp top padding.
        Scaffold(
            topBar = { TopBar(navController) },
            backgroundColor = Color.Transparent,
            content = {
                LazyColumn(
                    modifier = Modifier.padding(top = 56.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(observations) { observation ->
                        ObservationRow(observation)
                    }
                }
            }
        )
    }
}

@Composable
private fun ObservationRow(observation: Observation) {
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Row (Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
            ){
            // The temperature string is parsed as a whole number: "12" gives 12, while "12.5", a
            // blank or a null all give 0.
            PictoBloc("https://www.sample-host.example/svg/40.svg",
                observation.temperature?.toIntOrNull() ?:0)
            Column (modifier = Modifier.fillMaxWidth()) {
                // Joins the location with the department in parentheses, then capitalizes the
                // first character, so "paris" and "75" give "Paris (75)".
                Text(
                    (observation.localisation ?: "").plus(
                        observation.departement?.let{ " ($it)" } ?: "")
                        .replaceFirstChar { it.uppercase(Locale.getDefault()) },
                    fontSize = dpToSp(16.dp)
                )
                // Whitespace-only text is trimmed to empty and its line is skipped.
                val obstext = observation.getText().trim()
                if (obstext.isNotEmpty())
                    Text(obstext, fontSize = dpToSp(16.dp))
                Column(modifier = Modifier.padding(top=8.dp)) {
                    // For example, force "20" with direction "NO" reads "Vent: 20km/h(NO)", with
                    // no space before the unit.
                    observation.forcevent?.let {
                        // Wind direction is only appended when it is not empty
                        Text("Vent: $it".plus("km/h").plus(
                            "(${observation.dirvent})".takeIf {
                                (observation.dirvent ?: "").isNotEmpty()
                            }?: ""))
                    }
                    // For example, "1013" reads "Pression: 1013hPa", and a null pressure shows no
                    // line.
                    observation.pression?.let {
                        Text("Pression: $it".plus("hPa"))
                    }
                }
                // With both values present this reads "le <date> par <pseudo>". Each part is
                // dropped when null, so both null leaves an empty line that still takes its top
                // padding.
                Text((observation.date?.let{"le $it "}?:"")
                    .plus(observation.pseudo?.let{"par $it"}?:""),
                    modifier = Modifier
                        .padding(top = 8.dp)
                    , fontSize= dpToSp(15.dp))
            }
        }
    }

}
/**
 * The navigation button calls navigateUp to return to the previous back-stack destination. Its
 * icon has no content description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(navController : NavController) {
    TopAppBar(
        title = {
            Text(
                text = stringResource(R.string.observations)
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { navController.navigateUp() }
            ) {
                Icon(
                    imageVector = Icons.Rounded.Menu,
                    contentDescription = null,
                )
            }
        }
    )

}
