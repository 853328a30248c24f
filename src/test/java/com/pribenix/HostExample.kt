package com.pribenix

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import com.moloco.sdk.internal.publisher.nativead.AdHost
import com.pribenix.mobile.utilities.NativeBridge
import com.pribenix.nativealerts.NativeAlerts
import com.unity3d.android.audio.NativeAudio
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/**
 * The start (README): plays Unity's part and the ad SDK's under Robolectric and prints each result.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun run() {
        // Routes android.util.Log output, which MolocoLogger writes to, to standard output.
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        playUnity(activity, System.getProperty("asset", "greeting.txt"), System.getProperty("url", "https://example.com"))
        // With no bid property or an unreadable file, runCatching falls back to an empty response
        // instead of throwing, and the ad loads then report failure.
        playAdSdk(activity, runCatching { File(System.getProperty("bid")!!).readText() }.getOrDefault(""))
    }

    /**
     * Runs every task queued on the paused main looper, such as posted callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Prints each pair as "name: value" on its own line; a null value prints as null.
     */
    private fun print(vararg results: Pair<String, Any?>) = results.forEach { (name, value) -> println("$name: $value") }

    private fun playUnity(activity: Activity, asset: String, url: String) {
        val bridge = NativeBridge(activity)
        print(
            "versionCode" to bridge.versionCode(),
            "regionCode" to bridge.regionCode(),
            "isTablet" to bridge.isTablet(),
            "isTV" to bridge.isTV(),
            "sdkVersion" to bridge.sdkVersion(),
            "systemVersion" to bridge.systemVersion(),
            "networkAcceptLanguages" to bridge.networkAcceptLanguages(),
            "preferredLanguageCount" to bridge.preferredLanguageCount(),
            *Array(bridge.preferredLanguageCount()) { "preferredLanguageAt($it)" to bridge.preferredLanguageAt(it) },
            "timeZone" to bridge.timeZone(),
            "applicationSupportDirectory" to bridge.applicationSupportDirectory(),
            "cacheDirectory" to bridge.cacheDirectory(),
            "libraryDirectory" to bridge.libraryDirectory(),
            "documentsDirectory" to bridge.documentsDirectory(),
            "assetsFileContent($asset)" to bridge.assetsFileContent(asset),
            "assetsFileBytes($asset) length" to bridge.assetsFileBytes(asset)?.size,
            "canOpenUrl($url)" to bridge.canOpenUrl(url),
            "getAndroidId" to bridge.getAndroidId(),
        )
        // Set by the callback. Capturing a local var works because the callback runs on this test
        // thread when the looper is idled.
        var adIdRead = false
        bridge.getGoogleAdId { adId ->
            println("googleAdId: $adId")
            adIdRead = true
        }
        // The ad id is read off the main thread and handed back through the main looper. Each
        // round sleeps to let the read finish, then idles the looper to deliver it, giving up
        // after 500 rounds of 10 ms, about five seconds.
        for (i in 0 until 500) {
            if (adIdRead) break
            Thread.sleep(10)
            idle()
        }

        // The activity is given statically before CreateAlert, as NativeAlertsTest does too.
        NativeAlerts.SetActivity(activity)
        val alerts = NativeAlerts()
        alerts.CreateAlert({ println("alert: OnClose called") }, "OK")
        alerts.ShowAlert("Notice", "A native alert")
        // The latest dialog Robolectric recorded is the one ShowAlert just opened.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        println("alert showing: ${dialog.isShowing}; pressing its button")
        // Pressing the positive button and idling lets the dismissal and OnClose run, so the next
        // line should print false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        println("alert showing: ${dialog.isShowing}")

        // The audio helper takes its context statically, before the ringer queries.
        NativeAudio.receiveContextInstance(activity)
        print(
            "isRingerModeNormal" to NativeAudio.isRingerModeNormal(),
            "isRingerModeSilent" to NativeAudio.isRingerModeSilent(),
            "isRingerModeVibrate" to NativeAudio.isRingerModeVibrate(),
        )
    }

    /**
     * Loads the same response into the adapter and the banner, prints what each exposes, fires
     * their events and destroys both.
     */
    private fun playAdSdk(activity: Activity, bidResponse: String) {
        val host = AdHost(activity) { println("ad event: $it") }
        val adapter = host.adapter
        host.load(adapter, bidResponse)
        // Read once here so the second read below can test with === that the adapter hands back
        // the same view.
        val video = adapter.video
        print(
            "isLoaded" to adapter.isLoaded,
            "title" to adapter.title,
            "description" to adapter.description,
            "callToActionText" to adapter.callToActionText,
            "sponsorText" to adapter.sponsorText,
            "rating" to adapter.rating,
            "iconUri" to adapter.iconUri,
            "mainImageUri" to adapter.mainImageUri,
            "video" to video?.javaClass?.simpleName,
            "video the same on a second read" to (video === adapter.video),
        )
        // Each of these reports through AdHost, which prints it as an "ad event" line.
        adapter.handleImpression()
        adapter.handleMainImageClick()
        adapter.handleIconClick()
        adapter.handleGeneralAdClick()

        val banner = host.banner
        host.load(banner, bidResponse)
        println("banner isLoaded: ${banner.isLoaded}, isViewShown: ${banner.isViewShown.value}")
        (banner.getChildAt(0) as ViewGroup).getChildAt(0)?.performClick()

        // After destroy, the title is expected to print null and isViewShown false.
        adapter.destroy()
        banner.destroy()
        println("destroyed: title ${adapter.title}, banner isViewShown ${banner.isViewShown.value}")
    }
}
