/*
 * Chooses the ad config for the next request from the outcome of the last load. The load and
 * failure callbacks record a network name, and getConfig returns the config of the bidder with
 * that name. If no bidder matches, or nothing was recorded yet, it returns the shared config.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

internal class RTBRequestConfigManager(
      private var config: AdConfig,
      bidders: List<RTBDSPAdProtocol>
  ) {

      private val graviteSDKName = "Gravite"

      private var biddersConfig: ArrayList<RTBBidderConfig> = arrayListOf()

      private var currentNetworkName: String? = null

      init {
          biddersConfig.addAll(bidders.map {
              RTBBidderConfig(it, config)
          })
      }

      fun didLoadAd(network: String) {
          currentNetworkName = network
      }

      fun didFailToLoad(network: String) {
          var networkName = network

          // A Gravite failure picks at random among Gravite and every bidder name. With two
          // distinct bidders, each of the three names has a one-in-three chance.
          if (network == graviteSDKName) {
              val namesList = ArrayList<String>()
              namesList.add(graviteSDKName)
              namesList.addAll(biddersConfig.map { it.name })
              namesList.shuffle()
              networkName = namesList.first()
          }
          currentNetworkName = networkName
      }

      fun getConfig(): AdConfig {
          return biddersConfig.firstOrNull { it.name == currentNetworkName }?.config ?: config
      }

  }
