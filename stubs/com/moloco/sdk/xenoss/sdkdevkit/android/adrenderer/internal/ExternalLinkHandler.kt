/*
 * Stand-in for the ad renderer's link opener, handed in by the caller.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

fun interface ExternalLinkHandler {
    fun open(url: String)
}
