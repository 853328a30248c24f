/*
 * Stand-in for the ad SDK's publisher show listener.
 */
package com.moloco.sdk.publisher

interface BannerAdShowListener {
    fun onAdShowSuccess(adInfo: AdInfo)

    fun onAdClicked(adInfo: AdInfo)
}
