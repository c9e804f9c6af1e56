/*
 * Builds a Config from the server's JSON text. It reads the top-level objects and arrays one by
 * one: keywords, supplyChain, targetingNetworks, placements and rules. Optional sections that are
 * missing give empty or null values. Unknown names in enum lists are dropped, and rules with an
 * unknown network or ad type are skipped. Required fields that are missing make org.json throw,
 * and that aborts the whole parse.
 */
package com.taltator.addapptr.internal.config

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.SupplyChainData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The rules as the server sends them (JSON): whether consent must be asked, server keywords,
 * supply chain, the networks that may get targeting, placement settings and the ad rules.
 */
class Config(
    val consentRequired: Boolean,
    val keywords: Map<String, List<String>>?,
    val supplyChainData: SupplyChainData?,
    val targetingWhitelist: List<AdNetwork>,
    val placementConfigs: MutableList<PlacementConfig>,
    val adConfigs: ArrayList<AdConfig>
) {
    /**
     * Holds parse and its private helpers strings and enumOrNull.
     */
    companion object {
        /** Rules naming an unknown network, ad type or size are skipped. */
        fun parse(json: String): Config {
            val root = JSONObject(json)
            // Each key maps to its array of strings. A key whose value is not an array maps to an
            // empty list.
            val keywords = root.optJSONObject("keywords")?.let { obj ->
                obj.keys().asSequence().associateWith { key -> strings(obj.optJSONArray(key)) }
            }
            // When supplyChain is present, both domain and accountId are required, and getString
            // throws if either is missing.
            val supplyChain = root.optJSONObject("supplyChain")?.let {
                SupplyChainData(it.getString("domain"), it.getString("accountId"))
            }
            // Network names that match no AdNetwork constant are dropped, so an unknown name does
            // not fail the parse.
            val whitelist = strings(root.optJSONArray("targetingNetworks")).mapNotNull { enumOrNull<AdNetwork>(it) }
            val placements = mutableListOf<PlacementConfig>()
            root.optJSONArray("placements")?.let { array ->
                for (i in 0 until array.length()) {
                    // Within a placement, name is required, share defaults to 1, and every cap
                    // defaults to 0 when absent.
                    val p = array.getJSONObject(i)
                    placements.add(
                        PlacementConfig(
                            p.getString("name"), p.optInt("share", 1),
                            p.optInt("maxImpressionsPerSession"), p.optInt("maxImpressionsPerHour"),
                            p.optInt("maxImpressionsPerDay"), p.optInt("maxImpressionsPerWeek"),
                            p.optInt("maxImpressionsPerMonth"), p.optInt("minTimeBetweenImpressions")
                        )
                    )
                }
            }
            val rules = ArrayList<AdConfig>()
            root.optJSONArray("rules")?.let { array ->
                for (i in 0 until array.length()) {
                    val r = array.getJSONObject(i)
                    // An unknown or missing network or ad type skips only this rule, and the loop
                    // goes on with the next one.
                    val network = enumOrNull<AdNetwork>(r.optString("network")) ?: continue
                    val type = enumOrNull<AdType>(r.optString("adType")) ?: continue
                    // An unknown size name gives a null bannerSize and the rule is kept. Only JSON
                    // null or an absent key take the isNull branch.
                    val bannerSize = if (r.isNull("bannerSize")) null else enumOrNull<BannerSize>(r.optString("bannerSize"))
                    // adId is required. placement and extraInfo are null when absent or JSON null,
                    // priority defaults to 1, and percentage defaults to 0.
                    rules.add(
                        AdConfig(
                            network, r.getString("adId"), type, bannerSize,
                            if (r.isNull("placement")) null else r.optString("placement"),
                            strings(r.optJSONArray("supportedSizes")).mapNotNull { enumOrNull<BannerSize>(it) },
                            if (r.isNull("extraInfo")) null else r.optString("extraInfo"),
                            r.optInt("priority", 1), r.optInt("percentage", 0)
                        )
                    )
                }
            }
            // consentRequired is false when the key is absent.
            return Config(root.optBoolean("consentRequired"), keywords, supplyChain, whitelist, placements, rules)
        }

        /**
         * A missing array gives an empty list, so callers do not have to check for null.
         */
        private fun strings(array: JSONArray?): List<String> =
            if (array == null) emptyList() else (0 until array.length()).map { array.getString(it) }

        /**
         * Matches enum constant names exactly and case-sensitively. "banner" does not match a
         * constant named BANNER.
         */
        private inline fun <reified E : Enum<E>> enumOrNull(name: String): E? =
            enumValues<E>().firstOrNull { it.name == name }
    }
}
