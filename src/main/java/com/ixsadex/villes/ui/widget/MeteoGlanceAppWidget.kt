/*
 * Renders a home-screen widget that shows a city name, a weather icon and a temperature, all read
 * from the widget's Preferences state. provideGlance hands Content to Glance, and Content reads
 * three keys: the strings tempInst and city, and the int id. The id picks a bitmap from
 * MeteoGlanceAppWidgetReceiver.pictosBmps. The items are stacked in a 56dp-wide column, and each
 * one opens MainActivity when tapped.
 */
package com.ixsadex.villes.ui.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.currentState
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.width
import androidx.glance.text.Text
import com.ixsadex.villes.MainActivity
import org.koin.core.component.KoinComponent

class MeteoGlanceAppWidget : GlanceAppWidget(), KoinComponent {

    /**
     * Glance re-composes Content from the current state, so only the state has to be written for
     * the widget to refresh.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Content()
        }
    }

    @Composable
    fun Content() {
        val data = currentState<Preferences>()
        val temp = data[stringPreferencesKey("tempInst")]
        val city = data[stringPreferencesKey("city")]
        // The state must be written under these exact key names and types, or the lookup returns
        // null.
        val id = data[intPreferencesKey("id")]

        Box(modifier = GlanceModifier, contentAlignment = Alignment.Center) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = GlanceModifier.width(56.dp),
            ) {
                // Each child gets its own click action, because the Box and Column are not
                // clickable.
                Text(
                    text = city.toString(),
                    modifier = GlanceModifier
                        .clickable(actionStartActivity<MainActivity>())
                )

                // The icon is drawn only when pictosBmps has a bitmap for id; otherwise only the
                // two texts appear.
                MeteoGlanceAppWidgetReceiver.pictosBmps[id]?.let { bmp ->
                    Image(
                        provider = ImageProvider(bmp), contentDescription = "",
                        modifier = GlanceModifier
                            .clickable(actionStartActivity<MainActivity>())
                    )

                }

                // The stored string is shown unchanged with °C appended, and no unit conversion is
                // done.
                Text(
                    text = "$temp°C",
                    modifier = GlanceModifier
                        .clickable(actionStartActivity<MainActivity>())
                )
            }
        }
    }
}
