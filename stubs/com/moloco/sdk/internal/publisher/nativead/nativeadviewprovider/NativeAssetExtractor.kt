/*
 * Stand-in for the ad SDK's native asset extraction: each call picks the prepared asset that the
 * selector names, or gives null when none matches.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.PreparedNativeAssets

/**
 * Names an asset by its OpenRTB Native 1.2 type (data or image type); a title selector has none.
 */
class AssetSelector(val type: Int? = null)

class Rating(val sum: Float, val count: Int)

object NativeAssetExtractor {

    fun extractTitle(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        preparedAssets.titles.values.firstOrNull { selector.type == null }

    fun extractDescription(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        extractData(preparedAssets, selector)

    fun extractCallToAction(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        extractData(preparedAssets, selector)

    fun extractSponsor(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        extractData(preparedAssets, selector)

    /**
     * Sums every matching rating asset whose value is a number.
     */
    fun extractRating(preparedAssets: PreparedNativeAssets, selector: AssetSelector): Rating? =
        preparedAssets.data.values.filter { it.type == selector.type }
            .mapNotNull { it.text.toFloatOrNull() }
            .takeIf { it.isNotEmpty() }
            ?.let { Rating(sum = it.sum(), count = it.size) }

    fun extractIcon(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        preparedAssets.images.values.firstOrNull { it.type == selector.type }

    private fun extractData(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        preparedAssets.data.values.firstOrNull { it.type == selector.type }
}

object NativeMediaAssetExtractor {

    fun extractMainImage(preparedAssets: PreparedNativeAssets, selector: AssetSelector) =
        preparedAssets.images.values.firstOrNull { it.type == selector.type }
}
