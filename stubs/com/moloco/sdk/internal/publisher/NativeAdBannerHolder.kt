/*
 * Stand-in for the ad SDK's native banner holder: it loads each bid through the renderer that
 * renderingFactory makes, shows that renderer inside itself and reports when the banner is shown.
 */
package com.moloco.sdk.internal.publisher

import android.app.Activity
import android.widget.FrameLayout
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class NativeAdBannerHolder(
    activity: Activity,
    appLifecycleTracker: AppLifecycleTrackerService,
    customUserEventBuilder: CustomUserEventBuilderService,
    private val placementName: String,
    private val verifyBannerVisible: Boolean,
    renderingFactory: (Activity, CustomUserEventBuilderService, Bid) -> NativeBanner,
    listenerReference: (VastAdShowListener) -> NativeAdShowListener,
) : FrameLayout(activity) {

    var adShowListener: BannerAdShowListener? = null

    private val scope = MainScope()
    private var renderer: NativeBanner? = null
    private val adLoad = AdLoadFactory.create(scope, placementName) { bid ->
        destroyRenderer()
        renderingFactory(activity, customUserEventBuilder, bid).also {
            it.adShowListener = listenerReference(object : VastAdShowListener {
                override fun onClick() {
                    adShowListener?.onAdClicked(createAdInfo(placementName))
                }
            })
            renderer = it
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    private val _isViewShown = MutableStateFlow(false)
    val isViewShown: StateFlow<Boolean> = _isViewShown

    val isLoaded: Boolean
        get() = adLoad.isLoaded

    fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoad.load(bidResponseJson, object : AdLoad.Listener {
            override fun onAdLoadSuccess(adInfo: AdInfo) {
                listener?.onAdLoadSuccess(adInfo)
                updateViewShown()
            }

            override fun onAdLoadFailed(adInfo: AdInfo, message: String) {
                listener?.onAdLoadFailed(adInfo, message)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViewShown()
    }

    /**
     * The banner counts as shown once a loaded renderer is attached and visible, or at once when
     * verifyBannerVisible is off.
     */
    private fun updateViewShown() {
        if (_isViewShown.value || renderer == null || !isLoaded) return
        if (!verifyBannerVisible || (isAttachedToWindow && isShown)) {
            _isViewShown.value = true
            adShowListener?.onAdShowSuccess(createAdInfo(placementName))
        }
    }

    private fun destroyRenderer() {
        renderer?.destroy()
        renderer = null
        removeAllViews()
        _isViewShown.value = false
    }

    fun destroy() {
        scope.cancel()
        destroyRenderer()
    }
}
