/*
 * Stand-in for the ad SDK's OpenRTB bid model, read from the first bid of a bid response.
 */
package com.moloco.sdk.internal.ortb.model

import org.json.JSONObject

class Bid(
    val price: Float,
    val adm: String,
    val creativeId: String?,
    val ext: BidExt?,
)

class BidExt(val adMarkup: BidAdMarkup?)

class BidAdMarkup(val value: String)

/**
 * Reads seatbid[0].bid[0] of an OpenRTB 2.x bid response; throws when the response holds none.
 */
internal fun readBid(bidResponseJson: String): Bid {
    val bid = JSONObject(bidResponseJson).getJSONArray("seatbid").getJSONObject(0)
        .getJSONArray("bid").getJSONObject(0)
    return Bid(
        price = bid.getDouble("price").toFloat(),
        adm = bid.getString("adm"),
        creativeId = if (bid.has("crid")) bid.getString("crid") else null,
        ext = bid.optJSONObject("ext")?.let { ext ->
            BidExt(adMarkup = ext.opt("ad_markup")?.let { BidAdMarkup(it.toString()) })
        },
    )
}
