/*
 * Checks each NativeBridge query against state that Robolectric lets a test set: locale lists,
 * default locale and time zone, screen qualifiers, system features, resolvable intents, secure
 * settings and the bundled test asset. Most tests set that state first and then compare the
 * bridge's answer. The ad id test goes through AdvertisingIdClient, which keeps a random UUID in
 * shared preferences, and waits for the callback on the main looper.
 */
package com.pribenix.mobile.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest
{
  /**
   * A fresh activity per test; the bridge reads all its state through it.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final NativeBridge bridge = new NativeBridge(activity);

  @Test
  public void versionCodeIsTheInstalledPackages()
  {
    assertEquals("com.pribenix.mobile.utilities", activity.getPackageName());
    assertEquals(1, bridge.versionCode());
  }

  @Test
  public void regionCodeIsTheDefaultLocalesCountry()
  {
    // Changes the JVM default locale. The bridge is expected to report its two-letter country, so
    // FRANCE gives FR.
    Locale.setDefault(Locale.FRANCE);
    assertEquals("FR", bridge.regionCode());
  }

  @Test
  public void tabletFromSevenInchesOfScreenDiagonal()
  {
    // At mdpi one dp is one pixel at 160 dpi. 800 by 1280 dp is 5 by 8 inches, a diagonal of about
    // 9.4 inches, so a tablet; 360 by 640 dp is 2.25 by 4 inches, about 4.6 inches, so not.
    RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
    assertTrue(bridge.isTablet());
    RuntimeEnvironment.setQualifiers("w360dp-h640dp-mdpi");
    assertFalse(bridge.isTablet());
  }

  @Test
  public void isTVFollowsTheSystemFeature()
  {
    assertFalse(bridge.isTV());
    // Registering this feature name is what turns isTV to true.
    shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.tv", true);
    assertTrue(bridge.isTV());
  }

  @Test
  public void systemVersion()
  {
    // The test expects the API level and release that Robolectric runs it under.
    assertEquals(35, bridge.sdkVersion());
    assertEquals("15", bridge.systemVersion());
  }

  @Test
  public void acceptLanguageLowersQualityPerTagAndKeepsFive()
  {
    // Quality starts at 0.9 and falls by 0.1 per tag, so en-US gets 0.9 and fr gets 0.8.
    LocaleList.setDefault(LocaleList.forLanguageTags("en-US,fr"));
    assertEquals("en-US;q=0.9,fr;q=0.8", bridge.networkAcceptLanguages());

    // With six tags only the first five are kept, so ja is dropped. This call also shows
    // getAcceptedLanguageHeaderValue giving the same format.
    LocaleList.setDefault(LocaleList.forLanguageTags("en-US,fr,de,es,it,ja"));
    assertEquals("en-US;q=0.9,fr;q=0.8,de;q=0.7,es;q=0.6,it;q=0.5", bridge.getAcceptedLanguageHeaderValue());
  }

  @Test
  public void preferredLanguages()
  {
    LocaleList.setDefault(LocaleList.forLanguageTags("de-DE,ja-JP"));
    assertEquals(2, bridge.preferredLanguageCount());
    // Only the language part of each tag is expected, so de-DE gives de.
    assertEquals("de", bridge.preferredLanguageAt(0));
    assertEquals("ja", bridge.preferredLanguageAt(1));
    assertEquals("de", bridge.preferredLanguage());
    // Here the full locales, country included, are expected.
    assertEquals(Arrays.asList(Locale.GERMANY, Locale.JAPAN), bridge.getPreferredLocaleList());

    // Faking API level 23, below LocaleList's level 24, the list is expected to hold only the
    // first locale, Germany, which LocaleList.setDefault also made the default Locale.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
    assertEquals(Arrays.asList(Locale.GERMANY), bridge.getPreferredLocaleList());
  }

  @Test
  public void timeZoneIsTheDefaultsId()
  {
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    assertEquals("Asia/Tokyo", bridge.timeZone());
  }

  @Test
  public void foldersAreTheAppsOwn()
  {
    // Both applicationSupportDirectory and libraryDirectory are expected to be the internal files
    // dir. Cache and documents are expected to be the external cache and files dirs.
    String files = activity.getFilesDir().getAbsolutePath();
    assertEquals(files, bridge.applicationSupportDirectory());
    assertEquals(files, bridge.libraryDirectory());
    assertEquals(activity.getExternalCacheDir().getAbsolutePath(), bridge.cacheDirectory());
    assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), bridge.documentsDirectory());
  }

  @Test
  public void assetFileAsTextJoinsItsLinesAndAsBytesKeepsThem()
  {
    // As text the asset's newlines are dropped, so "Hello\nUnity\n" gives HelloUnity, while the
    // bytes keep them. A missing asset gives null from both.
    assertEquals("HelloUnity", bridge.assetsFileContent("greeting.txt"));
    assertArrayEquals("Hello\nUnity\n".getBytes(StandardCharsets.UTF_8), bridge.assetsFileBytes("greeting.txt"));
    assertNull(bridge.assetsFileContent("missing.txt"));
    assertNull(bridge.assetsFileBytes("missing.txt"));
  }

  @Test
  public void canOpenUrlOnlyWhenAnActivityHandlesIt()
  {
    // Registers an activity that resolves a VIEW intent for this URL; the unknown scheme has none,
    // so it must answer false.
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "com.example.browser.Browser";
    shadowOf(activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")), browser);

    assertTrue(bridge.canOpenUrl("https://example.com"));
    assertFalse(bridge.canOpenUrl("unknown-scheme://nothing"));
  }

  @Test
  public void androidIdIsTheSecureSetting()
  {
    // Written through the content resolver and expected back unchanged.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    assertEquals("a1b2c3d4", bridge.getAndroidId());
  }

  @Test
  public void googleAdIdArrivesOnTheMainThreadAndStaysTheSame() throws Exception
  {
    // The id must be a lowercase 8-4-4-4-12 hex UUID, the form UUID.toString gives. The second
    // read must match, because AdvertisingIdClient keeps the id in shared preferences.
    String first = readGoogleAdId();
    assertTrue(first.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
    assertEquals(first, readGoogleAdId());
  }

  private String readGoogleAdId() throws InterruptedException
  {
    // Carries the id out of the callback to the waiting loop.
    final AtomicReference<String> adId = new AtomicReference<>();
    bridge.getGoogleAdId(new OnGoogleAdIdRead()
    {
      public void OnGoogleAdIdRead(String id)
      {
        // The callback runs during idle() on the test thread, so a failure here surfaces from the
        // loop below.
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
        adId.set(id);
      }
    });
    // Sleeping lets the background read finish, and idling then delivers its result. After 500
    // rounds of 10 ms, assertNotNull fails.
    for (int i = 0; i < 500 && adId.get() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(adId.get());
    return adId.get();
  }
}
