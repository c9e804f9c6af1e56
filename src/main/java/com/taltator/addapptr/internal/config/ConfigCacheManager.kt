/*
 * Keeps downloaded rule config in shared preferences, together with a download timestamp and a
 * protocol version. It also sorts the cache's age into one of three ways to obtain config.
 * writeRules and writeTimeStamp are separate calls, so the age that getTimeStampRules computes
 * follows the last writeTimeStamp call, not writeRules. clearCacheRules removes all three keys,
 * after which getTimeStampRules returns USE_API_ONLY.
 */
package com.taltator.addapptr.internal.config

import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

object ConfigCacheManager {

    /**
     * Each prefix is used whole as its preference key; nothing is appended to it.
     */
    private const val SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX = "aatkit_cached_rules_timestamp_"
    private const val SHARED_PREFERENCES_RULES_PREFIX = "aatkit_cached_rules_"
    private const val SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX =
        "aatkit_cached_rules_protocol_"

    /**
     * Below this age, cached rules are tried before the API.
     */
    private const val TIME_TO_TRY_DOWNLOAD_NEW_CONFIG = 1000L * 60 * 60 * 36 // 36 hours.
    /**
     * From this age on, the cache is no longer used.
     */
    private const val TIME_TO_STOP_USING_CACHED_RULES = 1000L * 60 * 60 * 24 * 14 // 2 weeks.

    enum class ConfigCacheState {
        USE_CACHE_FIRST,
        USE_API_FIRST,
        USE_API_ONLY
    }

    fun getTimeStampRules(): ConfigCacheState {
        return try {
            // A missing timestamp means nothing is cached, so the result is API only. A
            // non-numeric value throws NumberFormatException, which is handled below.
            val cachedRulesTimestamp: Long = SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX,null)?.toLong() ?: return ConfigCacheState.USE_API_ONLY

            // For a timestamp written 40 hours ago, the age is 144,000,000 ms. That is not below
            // 129,600,000 but is below 1,209,600,000, so the result is USE_API_FIRST. A negative
            // age, from a timestamp in the future, gives USE_CACHE_FIRST.
            val elapsedTimeFromRulesDownload: Long = System.currentTimeMillis() - cachedRulesTimestamp

            return when {
                elapsedTimeFromRulesDownload < TIME_TO_TRY_DOWNLOAD_NEW_CONFIG -> ConfigCacheState.USE_CACHE_FIRST
                elapsedTimeFromRulesDownload < TIME_TO_STOP_USING_CACHED_RULES -> ConfigCacheState.USE_API_FIRST
                else -> ConfigCacheState.USE_API_ONLY
            }
        } catch (e: NumberFormatException) {
            Logger.e(this, "Error parsing cached config timestamp: ${e.message}")
            ConfigCacheState.USE_API_ONLY
        }
    }

    fun writeTimeStamp() {
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, System.currentTimeMillis().toString())
    }

    fun writeRules(response: String) {
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PREFIX, response)
        // A fixed protocol string is stored with each rules write, so readCacheProtocolVersion
        // returns it for any rules saved here.
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, "23")
    }

    fun readCacheRules(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PREFIX, null)
    }

    fun readCacheProtocolVersion(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, null)
    }

    fun clearCacheRules() {
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX)
    }
}
