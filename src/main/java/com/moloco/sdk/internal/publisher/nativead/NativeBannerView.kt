/*
 * A NativeBanner view that hosts a NativeAdBannerHolder filling its whole area and forwards
 * loading, show listener, loaded state and visibility to it. For each bid the holder calls the
 * rendering factory, which builds the renderer's NativeBanner from the bid markup with
 * auction-price substitution bound to that bid's price. destroy tears the holder down and then
 * detaches it.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import com.moloco.sdk.internal.publisher.NativeAdBannerHolder
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.StateFlow

class NativeBannerView(
    activity: Activity,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    placementName: String,
    verifyBannerVisible: Boolean,
    nativeParams: NativeAdParams,
) : NativeBanner(activity) {

    /**
     * The constructor is internal, so only code in this module can assemble these parameters even
     * though the class is public.
     */
    class NativeAdParams internal constructor(
        val nativeAdViewProvider: NativeAdViewProvider,
        val externalLinkHandler: ExternalLinkHandler,
        val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
    )

    private val adView = NativeAdBannerHolder(
        activity = activity,
        appLifecycleTracker =  appLifecycleTrackerService,
        customUserEventBuilder = customUserEventBuilderService,
        placementName = placementName,
        verifyBannerVisible = verifyBannerVisible,
        renderingFactory = { activity, customUserEventBuilder, bid ->
            val bidPrice = bid.price
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeBanner(
                activity = activity,
                customUserEventBuilder = customUserEventBuilder,
                adm = bid.adm,
                viewProvider = nativeParams.nativeAdViewProvider,
                linkHandler = nativeParams.externalLinkHandler,
                priceSubstitution = { adm: String ->
                    NativeAdListenerUtils.substituteAuctionPrice(adm, bidPrice)
                },
            )
        },
        listenerReference = NativeAdListenerUtils::createNativeBannerAdShowListener,
    ).also {
        addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val requirements = nativeParams.nativeAdOrtbRequestRequirements

    /**
     * Delegating to adView's property sends both reads and writes straight to the holder; this
     * view keeps no copy.
     */
    override var adShowListener: BannerAdShowListener? by adView::adShowListener

    override fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements {
        return requirements
    }

    override val isLoaded: Boolean by adView::isLoaded

    override fun load(bidResponseJson: String, adLoadListener: AdLoad.Listener?) {
        adView.load(bidResponseJson, adLoadListener)
    }

    override val isViewShown: StateFlow<Boolean>
        get() = adView.isViewShown

    /**
     * The holder is destroyed before removeView, so it is released while still attached.
     */
    override fun destroy() {
        adView.destroy()
        removeView(adView)
    }
}
