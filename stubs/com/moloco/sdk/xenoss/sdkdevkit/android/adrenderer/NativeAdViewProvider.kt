/*
 * Stand-in for the ad renderer's view factory: the publisher builds the ad's view from its assets.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import android.view.View

fun interface NativeAdViewProvider {
    fun createView(context: Context, preparedAssets: PreparedNativeAssets): View
}
