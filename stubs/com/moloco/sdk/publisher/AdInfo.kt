/*
 * Stand-in for the ad SDK's ad info, handed to the publisher's listeners.
 */
package com.moloco.sdk.publisher

data class AdInfo(val adUnitId: String)

fun createAdInfo(placementName: String) = AdInfo(adUnitId = placementName)
