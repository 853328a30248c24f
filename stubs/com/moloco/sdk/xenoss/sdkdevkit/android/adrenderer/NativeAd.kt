/*
 * Stand-in for the ad renderer's native ad: load() reads the OpenRTB Native 1.2 markup, after the
 * price substitution, into preparedAssets; impressions are logged and clicks open the links
 * through the ExternalLinkHandler, with no network.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.PreparedNativeAssets.*
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PreparedNativeAssets(
    val titles: Map<Int, Title>,
    val images: Map<Int, Image>,
    val data: Map<Int, Data>,
    val videos: Map<Int, Video>,
    val links: Map<Int, String>,
    val link: String?,
    val impressionTrackers: List<String>,
) {
    class Title(val text: String)
    class Image(val type: Int, val uri: String)
    class Data(val type: Int, val text: String)
    class Video(val vastAd: String)
}

/**
 * Reads the assets of a native response, each keyed by its asset id; throws when the markup isn't
 * one.
 */
internal fun prepareNativeAssets(markup: String): PreparedNativeAssets {
    val native = JSONObject(markup)
    val titles = mutableMapOf<Int, Title>()
    val images = mutableMapOf<Int, Image>()
    val data = mutableMapOf<Int, Data>()
    val videos = mutableMapOf<Int, Video>()
    val links = mutableMapOf<Int, String>()
    val assets = native.getJSONArray("assets")
    for (i in 0 until assets.length()) {
        val asset = assets.getJSONObject(i)
        val id = asset.getInt("id")
        asset.optJSONObject("title")?.let { titles[id] = Title(it.getString("text")) }
        asset.optJSONObject("img")?.let { images[id] = Image(it.optInt("type"), it.getString("url")) }
        asset.optJSONObject("data")?.let { data[id] = Data(it.optInt("type"), it.getString("value")) }
        asset.optJSONObject("video")?.let { videos[id] = Video(it.getString("vasttag")) }
        asset.optJSONObject("link")?.let { links[id] = it.getString("url") }
    }
    val trackers = native.optJSONArray("imptrackers")
    return PreparedNativeAssets(
        titles, images, data, videos, links,
        link = native.optJSONObject("link")?.getString("url"),
        impressionTrackers = List(trackers?.length() ?: 0) { trackers!!.getString(it) },
    )
}

class NativeAd(
    activity: Activity,
    private val adm: String,
    scope: CoroutineScope,
    private val externalLinkHandler: ExternalLinkHandler,
    private val priceSubstitution: (String) -> String,
) : AdLoad {

    var preparedAssets: PreparedNativeAssets? = null
        private set

    private var impressionTracked = false

    override fun load() {
        preparedAssets = prepareNativeAssets(priceSubstitution(adm))
    }

    fun trackImpression() {
        val assets = preparedAssets ?: return
        if (impressionTracked) return
        impressionTracked = true
        assets.impressionTrackers.forEach { MolocoLogger.info("impression tracker $it") }
    }

    /**
     * Opens the asset's link, else the ad's; a null assetId means the ad's. False when there is none.
     */
    fun handleAssetClick(assetId: Int?): Boolean {
        val assets = preparedAssets ?: return false
        val url = assetId?.let { assets.links[it] } ?: assets.link ?: return false
        externalLinkHandler.open(url)
        return true
    }
}
