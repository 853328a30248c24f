/*
 * Stand-ins for the ad renderer's show listeners.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

interface VastAdShowListener {
    fun onClick()
}

interface NativeAdShowListener : VastAdShowListener
