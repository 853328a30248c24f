package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController

/**
 * The view of the video asset, played by [adController]. A tap on it calls onClick until
 * [release] drops the click handler and the content.
 */
internal class NativeVideoView(
    activity: Activity,
    private var adController: AdController?,
    onClick: () -> Unit,
) : FrameLayout(activity) {

    init {
        setOnClickListener { onClick() }
    }

    fun release() {
        setOnClickListener(null)
        removeAllViews()
        adController = null
    }
}
