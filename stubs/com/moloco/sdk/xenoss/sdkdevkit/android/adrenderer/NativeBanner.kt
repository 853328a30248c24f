/*
 * Stand-in for the ad renderer's native banner: load() reads the markup as NativeAd does and shows
 * the view that the publisher's NativeAdViewProvider builds from it; a click opens the ad's link.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class NativeBanner(
    activity: Activity,
    customUserEventBuilder: CustomUserEventBuilderService,
    private val adm: String,
    private val viewProvider: NativeAdViewProvider,
    private val linkHandler: ExternalLinkHandler,
    private val priceSubstitution: (String) -> String,
) : FrameLayout(activity), AdLoad {

    var adShowListener: NativeAdShowListener? = null

    override fun load() {
        val assets = prepareNativeAssets(priceSubstitution(adm))
        addView(viewProvider.createView(context, assets))
        setOnClickListener {
            assets.link?.let { linkHandler.open(it) }
            adShowListener?.onClick()
        }
    }

    fun destroy() {
        setOnClickListener(null)
        removeAllViews()
    }
}
