/*
 * Stand-in for the ad SDK's show listener: it logs each event with the bid price info of that
 * moment and passes it on.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ortb.model.BidAdMarkup
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

data class BidPriceInfo(val creativeId: String, val bidPrice: Float)

internal object AdShowListenerFactory {

    fun create(
        listener: BannerAdShowListener?,
        appLifecycleTracker: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        adMarkup: () -> BidAdMarkup?,
        bidPriceInfo: () -> BidPriceInfo?,
    ): BannerAdShowListener = object : BannerAdShowListener {

        override fun onAdShowSuccess(adInfo: AdInfo) {
            log("show", adInfo)
            listener?.onAdShowSuccess(adInfo)
        }

        override fun onAdClicked(adInfo: AdInfo) {
            log("click", adInfo)
            listener?.onAdClicked(adInfo)
        }

        private fun log(event: String, adInfo: AdInfo) {
            MolocoLogger.info("$event ${adInfo.adUnitId}: ${bidPriceInfo()}, markup ${adMarkup()?.value}")
        }
    }
}
