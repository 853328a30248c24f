/*
 * Bridges a native ad to a mediation layer that draws its own views. load hands the bid response
 * JSON to an AdLoad made by AdLoadFactory, which calls recreateXenossNativeAd with the parsed Bid;
 * that step drops all state from the prior ad, then builds a NativeAd and a show listener. The
 * asset getters read nativeAd's prepared assets on every access, so they return null until a bid
 * has been turned into a NativeAd and again after a reset. Clicks go through notifyAssetClick with
 * an asset id, and destroy cancels both coroutine scopes and clears all per-ad state.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidAdMarkup
import com.moloco.sdk.internal.publisher.AdLoadFactory
import com.moloco.sdk.internal.publisher.AdShowListenerFactory
import com.moloco.sdk.internal.publisher.BidPriceInfo
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeAssetExtractor
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeMediaAssetExtractor
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Adapter class that allows to handle native ads for mediation.
 *
 * Implementation of [NativeAdForMediation] interface.
 *
 * @property activity The activity where the ad will be shown.
 * @property appLifecycleTrackerService The service used to track the app lifecycle.
 * @property customUserEventBuilderService The service used to create custom user events.
 * @property audioService The service used to play audio.
 * @property placementName The name of the placement for the ad.
 * @property externalLinkHandler The handler for external links.
 * @property nativeAdOrtbRequestRequirements The requirements for the ad.
 *
 */
internal class NativeAdMediationAdapter(
    private val activity: Activity,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val audioService: AudioService,
    private val placementName: String,
    private val externalLinkHandler: ExternalLinkHandler,
    private val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
) : NativeAdForMediation {

    /**
     * Lives as long as the adapter and is given to adLoad; only destroy cancels it, unlike
     * adScope, which is replaced for each bid.
     */
    private val coroutineScope = MainScope()
    /**
     * getXenossNativeAd points at recreateXenossNativeAd, so each bid adLoad processes replaces
     * the current NativeAd and its listener.
     */
    private val adLoad = AdLoadFactory.create(
        coroutineScope = coroutineScope,
        placementName = placementName,
        getXenossNativeAd = ::recreateXenossNativeAd,
    )
    private var adScope: CoroutineScope? = null
    /**
     * Set in recreateXenossNativeAd and cleared in resetState; every asset getter returns null
     * while this is null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * videoView and adController are created together on the first read of video that finds a
     * video asset, and released together in releaseVideoResources.
     */
    private var videoView: NativeVideoView? = null
    private var adController: AdController? = null
    private var adShowListener: BannerAdShowListener? = null
    /**
     * adMarkup and bidPriceInfo are read through lambdas by adShowListener, so it sees the values
     * current at each callback.
     */
    private var adMarkup: BidAdMarkup? = null
    private var bidPriceInfo: BidPriceInfo? = null

    override var interactionListener: NativeAdForMediation.InteractionListener? = null

    override val title: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractTitle(
                preparedAssets = preparedAssets,
                selector = TitleSelector,
            )?.text
        }

    override val description: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractDescription(
                preparedAssets = preparedAssets,
                selector = DescriptionSelector,
            )?.text
        }

    override val callToActionText: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractCallToAction(
                preparedAssets = preparedAssets,
                selector = CallToActionSelector,
            )?.text
        }

    override val sponsorText: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractSponsor(
                preparedAssets = preparedAssets,
                selector = SponsorSelector,
            )?.text
        }

    /**
     * The average of the extracted rating, sum divided by count: sum 9 with count 2 gives 4.5, and
     * count 0 gives 0f instead of dividing by zero.
     */
    override val rating: Float?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractRating(
                preparedAssets = preparedAssets,
                selector = RatingSelector,
            )?.let { rating ->
                if (rating.count != 0) rating.sum / rating.count.toFloat() else 0f
            }
        }

    override val iconUri: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeAssetExtractor.extractIcon(
                preparedAssets = preparedAssets,
                selector = IconSelector,
            )?.uri
        }

    override val mainImageUri: String?
        get() = nativeAd?.preparedAssets?.let { preparedAssets ->
            NativeMediaAssetExtractor.extractMainImage(
                preparedAssets = preparedAssets,
                selector = MainImageSelector,
            )?.uri
        }

    /**
     * Video asset (id 3) is a VAST ad rendered through an [AdController];
     * the created view is cached until the ad state is reset.
     */
    override val video: View?
        get() {
            // Returning the cached view keeps repeated reads from building a second AdController
            // for the same ad.
            videoView?.let {
                // If videoView is already showing, return it!
                return it
            }

            // Only the video keyed 3 is used; with no such entry, or before load, videoView stays
            // null and null is returned.
            nativeAd?.preparedAssets?.let { preparedAssets ->
                preparedAssets.videos?.get(3)?.let { videoAsset ->
                    adController = AdController(
                        videoAsset.vastAd,
                        externalLinkHandler,
                        activity,
                        customUserEventBuilderService,
                        audioService.isSoundEnabled(),
                        false,
                        0,
                        false,
                        false,
                        0,
                    )
                    adController?.show()
                    // Clicks on the video view are reported as asset 3 through clickVideoAsset.
                    videoView = NativeVideoView(activity, adController!!) { clickVideoAsset() }
                }
            }
            return videoView
        }

    override val isLoaded: Boolean
        get() = adLoad.isLoaded

    override fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements {
        return nativeAdOrtbRequestRequirements
    }

    override fun load(bidResponseJson: String, adLoadListener: AdLoad.Listener?) {
        adLoad.load(bidResponseJson, adLoadListener)
    }

    /**
     * The long-lived scope is cancelled first, then resetState releases video resources and the
     * per-ad scope; interactionListener is dropped last.
     */
    override fun destroy() {
        coroutineScope.cancel()
        resetState()
        interactionListener = null
    }

    /**
     * Each call is null-safe, so before a load only interactionListener is told; the show listener
     * gets onAdShowSuccess with ad info for placementName.
     */
    override fun handleImpression() {
        nativeAd?.trackImpression()
        interactionListener?.onImpressionHandled()
        adShowListener?.onAdShowSuccess(adInfo = createAdInfo(placementName))
    }

    /**
     * Asset ids used by these handlers: 1 main image, 0 icon, 3 video, and null for a click on the
     * ad as a whole.
     */
    override fun handleMainImageClick() {
        notifyAssetClick(assetId = 1)
    }

    override fun handleIconClick() {
        notifyAssetClick(assetId = 0)
    }

    override fun handleGeneralAdClick() {
        notifyAssetClick(assetId = null)
    }

    /**
     * Asset ID for video is given as 3
     */
    private fun clickVideoAsset() {
        notifyAssetClick(assetId = 3)
    }

    /**
     * Called by adLoad for each parsed bid; resetState runs first so the prior ad's video, scope
     * and listener are released before the new ones are created.
     */
    private fun recreateXenossNativeAd(
        bid: Bid,
    ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad {
        resetState()

        // adScope は利用毎生成
        val scope = MainScope()
        adScope = scope

        // The price is copied into a local so the substitution lambda keeps this bid's price.
        val bidPrice = bid.price

        return NativeAd(
            activity = activity,
            adm = bid.adm,
            scope = scope,
            externalLinkHandler = externalLinkHandler,
            priceSubstitution = { adm: String -> NativeAdListenerUtils.substituteAuctionPrice(adm, bidPrice) },
        ).also { nativeAd = it }.also {
            adMarkup = bid.ext?.adMarkup
            // bidPriceInfo exists only when the bid has a creativeId; otherwise it stays null.
            bidPriceInfo = bid.creativeId?.let {
                BidPriceInfo(
                    creativeId = it,
                    bidPrice = bid.price,
                )
            }
            // The lambdas read the fields when invoked, so after resetState they yield null rather
            // than the old bid's markup.
            adShowListener = AdShowListenerFactory.create(
                null,
                appLifecycleTracker = appLifecycleTrackerService,
                customUserEventBuilderService = customUserEventBuilderService,
                adMarkup = { adMarkup },
                bidPriceInfo = { bidPriceInfo }
            )
        }
    }

    private fun notifyAssetClick(assetId: Int?) {
        // handleAssetClick must return true; a false or missing result, as when there is no
        // nativeAd, sends no click callbacks.
        if (true == nativeAd?.handleAssetClick(assetId)) {
            interactionListener?.onGeneralClickHandled()
            adShowListener?.onAdClicked(createAdInfo(placementName))
        }
    }

    private fun releaseVideoResources() {
        videoView?.release()
        videoView = null

        adController?.destroy()
        adController = null
    }

    /**
     * Clears only per-ad state; coroutineScope and interactionListener survive, so the adapter can
     * take another bid after this.
     */
    private fun resetState() {
        releaseVideoResources()
        adScope?.cancel()
        adScope = null
        nativeAd = null
        adShowListener = null
        adMarkup = null
        bidPriceInfo = null
    }
}
