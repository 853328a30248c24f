/*
 * Shared helpers for native ads: one wraps a VastAdShowListener as a NativeAdShowListener, and one
 * runs auction-price substitution on ad markup.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.AuctionPriceSubstitutor
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener

internal object NativeAdListenerUtils {

    fun createNativeBannerAdShowListener(listener: VastAdShowListener): NativeAdShowListener {
        return createNativeAdShowListenerAdapter(listener)
    }

    /**
     * Kotlin class delegation forwards every VastAdShowListener member of the anonymous object to
     * listener.
     */
    fun createNativeAdShowListenerAdapter(listener: VastAdShowListener): NativeAdShowListener =
        object : NativeAdShowListener, VastAdShowListener by listener {}

    fun substituteAuctionPrice(text: String, price: Float?): String =
        run {
            // Any Exception from substitution is logged and swallowed, so callers always get a
            // string back.
            try {
                AuctionPriceSubstitutor.substitute(text, price)
            } catch (e: Exception) {
                MolocoLogger.error(message = "String.substituteAuctionPrice() error", throwable = e)
                text // fall back to the original string
            }
        }
}
