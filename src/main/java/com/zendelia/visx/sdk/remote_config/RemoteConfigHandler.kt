/*
 * Fetches remote configuration for a site id, caches it in default shared preferences and answers
 * per-ad-unit lookups from that cache. Constructing a handler immediately starts a GET request,
 * and the response arrives in onResponseReceivedListener. The response is stored with a timestamp
 * and a random probability only when nothing is cached yet or the cache is older than expiryHours.
 * getConfigurationsForAdUnit re-parses the cached JSON and filters its items by feature class and
 * ad unit. The companion's checkAdUnitParameters uses it through the shared instance to read the
 * delivery disable switch.
 */
package com.zendelia.visx.sdk.remote_config

import android.content.Context
import android.util.Patterns
import androidx.preference.PreferenceManager
import com.quanorel.sdk.InfoLogHelper
import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.model.ConfigurationsItem
import com.zendelia.visx.sdk.remote_config.model.ParametersItem
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidator
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import java.util.Random

internal class RemoteConfigHandler(val context: Context, val site_id: String) : HttpConnection.ConfigResponseListener {

    /**
     * State shared by all handlers; instance stays null until assigned elsewhere, and
     * checkAdUnitParameters answers false while it is null.
     */
    companion object {
        /**
         * Hours a cached config stays current, shared by all handlers. Elapsed hours are
         * truncated, so a config stored 6 h 59 min ago counts as 6 and is kept, while one stored 7
         * h ago is replaced.
         */
        var expiryHours: Int = 6

        /** Site-session (remote config) endpoint; the site id is appended. */
        const val CONFIG_URL = "https://t.adserver.example/site_session?sid="
        /**
         * A JVM system property can override the constant, and the site id is concatenated
         * directly after the result.
         */
        val configUrl: String get() = System.getProperty("visx.config.url", CONFIG_URL)
        /**
         * These JvmName annotations give the accessors distinct Java names, since the default
         * getter would clash with the getInstance function below.
         */
        @get:JvmName("instanceValue") @set:JvmName("assignInstance")
        var instance: RemoteConfigHandler? = null

        @JvmStatic
        fun getInstance(): RemoteConfigHandler? = instance
        /** True when the ad unit's delivery config sets its Boolean disable switch to true. */
        fun checkAdUnitParameters(auid: String): Boolean {
            val currentInstance = instance
            if (currentInstance != null) {
                val parametersList: ArrayList<ConfigurationsItem> = currentInstance.getConfigurationsForAdUnit(auid, "delivery")
                if(parametersList.isNotEmpty()) {
                    parametersList.forEach {
                        // Only a Boolean parameter named disable is checked.
                        if("disable" == it.name && "Boolean" == it.valueType) {
                            // checkValue matches only the exact string "true", so values such as
                            // "True" or "1" leave the ad unit enabled.
                            if (ConfigValidatorUtil.checkValue(it.value)) return true
                        }
                    }
                }
            }
            return false
        }

    }
    
    init {
        fetchConfig()
    }

    fun fetchConfig() {
        // An empty site id, or a combined URL that fails the platform's web-URL pattern, only logs
        // a warning and sends no request.
        if(site_id.length > 0) {
            if (Patterns.WEB_URL.matcher(configUrl + site_id).matches()) {
                var httpConnect: HttpConnection = HttpConnection()
                httpConnect.notifyListener = true
                // Registering this handler as listener routes the response into
                // onResponseReceivedListener.
                httpConnect.listener = this
                httpConnect.enqueue(HttpConnection.HttpMethod.GET, configUrl + site_id, null)
            } else {
                VISXLog.logWarning("Remote configuration is not setup. URL not valid: " + configUrl + site_id)
            }
        } else {
            LogReporter.logWarning(
                VISXLog,
                "Remote configuration is not setup. Site ID not valid",
                "msg",
                "VISX_SDK --->",
                "Remote configuration is not setup. Site ID not valid"
            )
        }
    }

    override fun onResponseReceivedListener(response: String?) {
        // A missing cache entry reads back as the "not.stored" default from getStoredValue, which
        // selects first-time storing.
        var receivedResponse: String? = getStoredValue("json.shared.pref.key")
        if("not.stored".equals(receivedResponse)) {
            var configJson: String = response ?: ""
            // Stores a draw in 0.0..1.0 in steps of 0.01; for example, nextInt returning 57 gives
            // "0.57". A null response is stored as an empty string.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("random.probability.shared.pref.key", (Random().nextInt(101) / 100.0).toString()).apply()
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("json.shared.pref.key", configJson).apply()
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("timestamp.shared.pref.key", System.currentTimeMillis().toString()).apply()
        } else {
            var storedTimestampString: String? = getStoredValue("timestamp.shared.pref.key")
            // -1 stands for an absent or empty timestamp and never exceeds expiryHours, so such a
            // cache is kept.
            var diffTimeHours = -1
            if (!storedTimestampString.isNullOrEmpty()) {
                var storedTimestamp: Long = storedTimestampString.toLong()
                var currTimestamp: Long = System.currentTimeMillis()
                var timeDifference: Long = currTimestamp - storedTimestamp
                // Integer division truncates; 25,200,000 ms elapsed gives 7 hours.
                diffTimeHours = (timeDifference / 1000 / 60 / 60).toInt()
            }

            if(diffTimeHours > expiryHours) {
                var configJson: String = response ?: ""
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("random.probability.shared.pref.key", (Random().nextInt(101) / 100.0).toString()).apply()
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("json.shared.pref.key", configJson).apply()
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("timestamp.shared.pref.key", System.currentTimeMillis().toString()).apply()
            } else {
                // A fresh cache is kept, and this response is discarded.
                InfoLogHelper.logInfo(
                    VISXLog,
                    "RemoteConfig -> Config not expired",
                    "msg",
                    "VISX_SDK --->",
                    "RemoteConfig -> Config not expired"
                )
            }
        }
    }

    fun getStoredValue(key: String): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "not.stored")
    }

    fun getConfigurationsForAdUnit(adUnitId: String, featureClass: String): ArrayList<ConfigurationsItem> {
        var receivedResponse: String? = getStoredValue("json.shared.pref.key")
        // Every call re-reads and re-parses the cached JSON. When nothing is stored, the
        // "not.stored" default fails to parse, and the mapper leaves remoteConfig null.
        var configJson: String = receivedResponse ?: ""

        var remoteConfigResponseMapper: ConfigResponseMapper = ConfigResponseMapper(context, configJson)
        var remoteConfig: RemoteConfig? = remoteConfigResponseMapper.remoteConfig
        var validator: ConfigValidator = ConfigValidator(remoteConfig, context)
        // A fresh resultList per call keeps results of earlier lookups from carrying over.
        validator.resultList = ArrayList()

        // Items for every ad unit (none listed) first, then the ad unit's own, of the asked feature class.
        val initialSetupList: ArrayList<ConfigurationsItem> = ArrayList(validator.configurations)
        initialSetupList.forEach { configurationsItem: ConfigurationsItem ->
            if (configurationsItem.adUnits.isEmpty() && configurationsItem.featureClass == featureClass) {
                validator.resultList.add(configurationsItem)
            }
        }

        // An ad unit absent from adUnitMap gets only the items that list no ad units.
        if(validator.adUnitMap[adUnitId] != null) {
            if(validator.adUnitMap.containsKey(adUnitId)) {
                validator.adUnitMap[adUnitId]!!.forEach { configurationsItem ->
                    if (configurationsItem.featureClass == featureClass) validator.resultList.add(configurationsItem)
                }
            }
        }
        return validator.resultList
    }
}
