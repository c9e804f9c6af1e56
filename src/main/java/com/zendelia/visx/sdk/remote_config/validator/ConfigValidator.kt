/*
 * Copies the remote config's items, or takes none when the config is null, and groups them under
 * each ad unit they list. An item that names two units appears in both lists.
 */
package com.zendelia.visx.sdk.remote_config.validator

import android.content.Context
import com.zendelia.visx.sdk.remote_config.model.ConfigurationsItem
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig

/** Indexes the configuration items of a remote config by ad unit. */
internal class ConfigValidator(remoteConfig: RemoteConfig?, context: Context) {
    var resultList: ArrayList<ConfigurationsItem> = ArrayList()
    val configurations: List<ConfigurationsItem> = ArrayList(remoteConfig?.configurations ?: emptyList())
    val adUnitMap: Map<String, List<ConfigurationsItem>> = HashMap<String, MutableList<ConfigurationsItem>>().also { map ->
        configurations.forEach { item -> item.adUnits.forEach { map.getOrPut(it) { ArrayList() }.add(item) } }
    }
}
