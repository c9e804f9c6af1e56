package com.melnoto.sdk.model

/**
 * The winning bid of a bid request, as the bid server answered it.
 *
 * @param winningBid the creative markup; may hold the `${AUCTION_PRICE}` macro.
 * @param priceCpm the winning CPM.
 * @param bidder the winning bidder; an attached DSP adapter with this bidderName renders the ad.
 * @param requiredCloseDelay seconds before a fullscreen ad may be closed.
 * @param loss the impression URL handed to a DSP adapter.
 * @param win the click URL handed to a DSP adapter.
 */
data class BidResponse(
    val placementId: Int,
    var winningBid: String,
    val w: Int?,
    val h: Int?,
    val imageUrl: String?,
    val priceCpm: Float,
    val bidder: String?,
    val requiredCloseDelay: Int,
    val loss: String?,
    val win: String?
)
