/*
 * Checks NativeBannerView through AdHost. A good bid response renders the title view inside the
 * banner, reports load and then show, and routes a click to the landing link and then the
 * listener. Destroy empties the banner and clears its shown state, while an unreadable response
 * fails the load with one event.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeBannerViewTest {

    private val events = mutableListOf<String>()
    private val host = AdHost(Robolectric.buildActivity(Activity::class.java).setup().get()) { events += it }
    private val banner = host.banner

    @Test
    fun loadRendersTheAdInsideTheBannerAndShowsIt() {
        host.load(banner, javaClass.getResource("/bid_response.json")!!.readText())
        assertTrue(banner.isLoaded)
        val title = banner.findViewWithTag<TextView>("title")
        assertEquals("Sample title", title.text)
        // isViewShown is a StateFlow; .value reads its current state without collecting.
        assertTrue(banner.isViewShown.value)
        assertEquals(listOf("loaded banner", "shown banner"), events)
        assertSame(host.requirements, banner.getNativeAdOrtbRequestRequirements())

        (title.parent as View).performClick()
        // The click goes to the title's parent, the container that holds the provider's TextView.
        // drop(2) skips the load and show events.
        assertEquals(listOf("open https://example.com/landing?price=1.5", "clicked banner"), events.drop(2))

        banner.destroy()
        // Destroy is expected to leave no child views and to turn the shown state back to false.
        assertEquals(0, banner.childCount)
        assertFalse(banner.isViewShown.value)
    }

    @Test
    fun unreadableResponseFailsTheLoad() {
        host.load(banner, "not json")
        assertFalse(banner.isLoaded)
        assertTrue(events.single().startsWith("failed banner"))
    }
}
