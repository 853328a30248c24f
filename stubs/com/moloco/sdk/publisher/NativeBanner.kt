/*
 * Stand-in for the ad SDK's publisher native banner view.
 */
package com.moloco.sdk.publisher

import android.app.Activity
import android.widget.FrameLayout
import kotlinx.coroutines.flow.StateFlow

abstract class NativeBanner(activity: Activity) :
    FrameLayout(activity), AdLoad, NativeAdOrtbRequestRequirements {

    abstract var adShowListener: BannerAdShowListener?

    abstract val isViewShown: StateFlow<Boolean>

    abstract fun destroy()
}
