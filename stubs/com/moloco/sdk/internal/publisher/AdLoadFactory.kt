/*
 * Stand-in for the ad SDK's ad loading: it reads the bid, makes the ad through the given factory
 * and loads it, in the given scope, with no network.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.readBid
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.createAdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object AdLoadFactory {

    fun create(
        coroutineScope: CoroutineScope,
        placementName: String,
        getXenossNativeAd: (Bid) -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad,
    ): AdLoad = object : AdLoad {

        override var isLoaded = false

        override fun load(bidResponseJson: String, adLoadListener: AdLoad.Listener?) {
            coroutineScope.launch {
                isLoaded = false
                try {
                    getXenossNativeAd(readBid(bidResponseJson)).load()
                } catch (e: Exception) {
                    adLoadListener?.onAdLoadFailed(createAdInfo(placementName), e.toString())
                    return@launch
                }
                isLoaded = true
                adLoadListener?.onAdLoadSuccess(createAdInfo(placementName))
            }
        }
    }
}
