/*
 * Stand-in for the ad SDK's native ad for mediation, which mediation adapters implement.
 */
package com.moloco.sdk.publisher

import android.view.View

interface NativeAdForMediation : AdLoad, NativeAdOrtbRequestRequirements {

    var interactionListener: InteractionListener?

    val title: String?
    val description: String?
    val callToActionText: String?
    val sponsorText: String?
    val rating: Float?
    val iconUri: String?
    val mainImageUri: String?
    val video: View?

    fun destroy()

    fun handleImpression()

    fun handleMainImageClick()

    fun handleIconClick()

    fun handleGeneralAdClick()

    interface InteractionListener {
        fun onImpressionHandled()

        fun onGeneralClickHandled()
    }
}
