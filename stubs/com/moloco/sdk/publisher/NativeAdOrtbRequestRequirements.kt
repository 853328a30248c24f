/*
 * Stand-in for the ad SDK's native request requirements, a value that the SDK hands in.
 */
package com.moloco.sdk.publisher

interface NativeAdOrtbRequestRequirements {

    fun getNativeAdOrtbRequestRequirements(): Requirements

    data class Requirements(val nativeRequestJson: String)
}
