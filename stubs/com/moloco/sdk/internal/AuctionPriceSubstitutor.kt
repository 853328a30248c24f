/*
 * Stand-in for the ad SDK's auction price macro substitution.
 */
package com.moloco.sdk.internal

internal object AuctionPriceSubstitutor {

    private const val AUCTION_PRICE_MACRO = "\${AUCTION_PRICE}"

    /**
     * Puts the price in place of each ${AUCTION_PRICE} macro. Throws when the text holds the macro
     * but there is no price.
     */
    fun substitute(text: String, price: Float?): String {
        if (!text.contains(AUCTION_PRICE_MACRO)) return text
        requireNotNull(price) { "No auction price for $AUCTION_PRICE_MACRO" }
        return text.replace(AUCTION_PRICE_MACRO, price.toString())
    }
}
