/*
 * Stand-in for the ad SDK's publisher load contract.
 */
package com.moloco.sdk.publisher

interface AdLoad {

    val isLoaded: Boolean

    fun load(bidResponseJson: String, adLoadListener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(adInfo: AdInfo)

        fun onAdLoadFailed(adInfo: AdInfo, message: String)
    }
}
