/*
 * Drives NativeAdMediationAdapter through AdHost with the bid_response.json test resource. It
 * checks, from the events AdHost records and the adapter's getters, that each asset is read and
 * that the impression and clicks reach the listener and open their links in order. It also checks
 * that the video view is kept for the life of one load, that a reload or destroy drops the old ad,
 * and that unreadable input fails the load.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdMediationAdapterTest {

    /**
     * The !! fails at once if the resource is not on the test classpath.
     */
    private val bidResponse = javaClass.getResource("/bid_response.json")!!.readText()
    private val events = mutableListOf<String>()
    /**
     * JUnit makes a fresh instance per test, so each test gets its own activity, host and empty
     * event list.
     */
    private val host = AdHost(Robolectric.buildActivity(Activity::class.java).setup().get()) { events += it }
    private val adapter = host.adapter

    @Test
    fun loadReadsEveryAsset() {
        host.load(adapter, bidResponse)
        assertEquals(listOf("loaded native"), events)
        assertTrue(adapter.isLoaded)
        assertEquals("Sample title", adapter.title)
        assertEquals("Sample description", adapter.description)
        assertEquals("Install", adapter.callToActionText)
        assertEquals("Sample sponsor", adapter.sponsorText)
        assertEquals(4.5f, adapter.rating)
        assertEquals("https://cdn.example.com/icon.png", adapter.iconUri)
        assertEquals("https://cdn.example.com/main.png", adapter.mainImageUri)
        assertSame(host.requirements, adapter.getNativeAdOrtbRequestRequirements())
    }

    @Test
    fun impressionAndClicksReachTheListenerAndOpenTheirLinks() {
        host.load(adapter, bidResponse)
        events.clear()
        adapter.handleImpression()
        adapter.handleMainImageClick()
        adapter.handleIconClick()
        adapter.handleGeneralAdClick()
        // Each click is expected to open its link and then report "click". The expected list
        // therefore runs: impression, open main, click, open icon, click, open landing?price=1.5,
        // click.
        val opened = listOf("main", "icon", "landing?price=1.5").map { "open https://example.com/$it" }
        assertEquals(listOf("impression") + opened.flatMap { listOf(it, "click") }, events)
    }

    @Test
    fun videoIsBuiltOnceAndATapOnItIsAClick() {
        host.load(adapter, bidResponse)
        events.clear()
        val video = adapter.video!!
        // A second read must give the same view, so the video is expected to be built once per
        // load.
        assertSame(video, adapter.video)
        video.performClick()
        assertEquals(listOf("open https://example.com/video", "click"), events)
    }

    @Test
    fun secondLoadReplacesTheFirstAd() {
        host.load(adapter, bidResponse)
        val firstVideo = adapter.video!!
        // The same response with a changed title, so seeing "Second title" proves the new ad
        // replaced the old one.
        host.load(adapter, bidResponse.replace("Sample title", "Second title"))
        // performClick returns false when no click listener is set. This checks that the first
        // video was released, since NativeVideoView.release clears its listener.
        assertFalse(firstVideo.performClick())
        assertEquals("Second title", adapter.title)
        assertNotSame(firstVideo, adapter.video)
    }

    @Test
    fun destroyDropsTheAd() {
        host.load(adapter, bidResponse)
        adapter.destroy()
        assertNull(adapter.title)
        assertNull(adapter.rating)
        assertNull(adapter.mainImageUri)
        assertNull(adapter.video)
    }

    @Test
    fun unreadableResponseOrMarkupFailsTheLoad() {
        host.load(adapter, "not json")
        assertFalse(adapter.isLoaded)
        // Makes the markup string begin as a JSON array instead of an object. The outer response
        // still reads, but the native markup is expected to fail.
        host.load(adapter, bidResponse.replace("\"adm\": \"{", "\"adm\": \"[{"))
        assertFalse(adapter.isLoaded)
        // Only the text before the colon is compared, because what follows it is the failure
        // message.
        assertEquals(listOf("failed native", "failed native"), events.map { it.substringBefore(':') })
    }

    @Test
    fun auctionPriceMacroWithoutAPriceKeepsTheText() {
        // The backslash escapes the Kotlin template, so the string holds the literal macro.
        val markup = "https://example.com/landing?price=\${AUCTION_PRICE}"
        // With a null price the text is expected back unchanged, whereas AuctionPriceSubstitutor
        // throws in that case.
        assertEquals(markup, NativeAdListenerUtils.substituteAuctionPrice(markup, null))
    }
}
