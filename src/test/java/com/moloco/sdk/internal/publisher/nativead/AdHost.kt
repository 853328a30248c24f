/*
 * Builds the native ad adapter and the native banner that the tests and HostExample drive, and
 * wires both to one report callback so every event lands as a plain string in the caller's list or
 * output. The link handler, lifecycle tracker, user event builder and requirements are shared by
 * both ads. load starts an ad's load and then drains the Robolectric main looper, so by the time
 * it returns the load listener has already reported "loaded <unit>" or "failed <unit>: <message>".
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import org.robolectric.Shadows.shadowOf

/**
 * Plays the ad SDK for the tests and HostExample: it creates the native ad and the native banner
 * (shown as the activity's content) with the services the SDK hands in, and reports each event.
 */
internal class AdHost(activity: Activity, private val report: (String) -> Unit) {

    /**
     * Kept as a field so the tests can check with assertSame that both ads hand back this very
     * instance.
     */
    val requirements = NativeAdOrtbRequestRequirements.Requirements("{\"ver\":\"1.2\"}")
    /**
     * Every link either ad opens is reported as "open <url>" instead of being launched.
     */
    private val linkHandler = ExternalLinkHandler { report("open $it") }
    /**
     * These object expressions override nothing, so only what the interfaces define themselves is
     * in play.
     */
    private val lifecycleTracker = object : AppLifecycleTrackerService {}
    private val userEventBuilder = object : CustomUserEventBuilderService {}

    /**
     * AudioService { true } is a SAM lambda that always answers true. "native" comes back as the
     * adUnitId in reports, giving for example "loaded native".
     */
    val adapter = NativeAdMediationAdapter(
        activity, lifecycleTracker, userEventBuilder, AudioService { true }, "native", linkHandler, requirements,
    ).apply {
        interactionListener = object : NativeAdForMediation.InteractionListener {
            override fun onImpressionHandled() = report("impression")

            override fun onGeneralClickHandled() = report("click")
        }
    }

    /**
     * The view provider renders only the first title as a TextView tagged "title", which
     * NativeBannerViewTest finds with findViewWithTag. With no title, the text is null. "banner"
     * is the unit name the reports carry.
     */
    val banner = NativeBannerView(
        activity, lifecycleTracker, userEventBuilder, "banner", true,
        NativeBannerView.NativeAdParams(
            NativeAdViewProvider { context, assets ->
                TextView(context).apply { text = assets.titles.values.firstOrNull()?.text; tag = "title" }
            },
            linkHandler,
            requirements,
        ),
    ).apply {
        adShowListener = object : BannerAdShowListener {
            override fun onAdShowSuccess(adInfo: AdInfo) = report("shown ${adInfo.adUnitId}")

            override fun onAdClicked(adInfo: AdInfo) = report("clicked ${adInfo.adUnitId}")
        }
        // Makes the banner the activity's content, so it sits in a window when it loads and is
        // shown.
        activity.setContentView(this)
    }

    fun load(ad: AdLoad, bidResponseJson: String) {
        ad.load(bidResponseJson, object : AdLoad.Listener {
            override fun onAdLoadSuccess(adInfo: AdInfo) = report("loaded ${adInfo.adUnitId}")

            override fun onAdLoadFailed(adInfo: AdInfo, message: String) = report("failed ${adInfo.adUnitId}: $message")
        })
        // Idling the paused main looper runs any work the load posted there. The listener has
        // therefore reported before load returns, and callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
