package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.AssetSelector

/**
 * The assets this adapter reads, by their OpenRTB Native 1.2 types: data types 2 (description),
 * 12 (call to action), 1 (sponsored) and 3 (rating); image types 1 (icon) and 3 (main image).
 */
internal val TitleSelector = AssetSelector()
internal val DescriptionSelector = AssetSelector(type = 2)
internal val CallToActionSelector = AssetSelector(type = 12)
internal val SponsorSelector = AssetSelector(type = 1)
internal val RatingSelector = AssetSelector(type = 3)
internal val IconSelector = AssetSelector(type = 1)
internal val MainImageSelector = AssetSelector(type = 3)
