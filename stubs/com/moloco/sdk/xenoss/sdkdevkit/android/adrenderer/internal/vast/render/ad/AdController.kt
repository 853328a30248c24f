/*
 * Stand-in for the ad renderer's VAST player, which is not rebuilt: show() and destroy() change
 * only its own state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class AdController(
    vastAd: String,
    externalLinkHandler: ExternalLinkHandler,
    context: Context,
    customUserEventBuilderService: CustomUserEventBuilderService,
    soundEnabled: Boolean,
    vararg playbackOptions: Any,
) {
    private var shown = false

    fun show() {
        shown = true
    }

    fun destroy() {
        shown = false
    }
}
