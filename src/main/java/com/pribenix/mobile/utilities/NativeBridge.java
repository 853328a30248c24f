/*
 * Exposes device, locale, storage, asset and intent queries to a caller that holds an Activity,
 * returning plain strings, ints, booleans and byte arrays. Every instance method reads through the
 * Activity passed to the constructor, so one instance serves one Activity. Many lookups catch
 * their own exceptions and return a fixed fallback (0, "US", false, "" or null) instead of
 * throwing. Locale methods branch on API level 24 (N), using LocaleList when it exists and the
 * single default Locale otherwise. The advertising-id lookup is the one asynchronous call; it
 * delegates to GoogleAdIdRetriever and answers through a callback.
 */
package com.pribenix.mobile.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.pribenix.mobile.utilities.googleadid.GoogleAdIdRetriever;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NativeBridge
{
  private Activity unityActivity;

  public NativeBridge(Activity activity)
  {
    unityActivity = activity;
  }

  public int versionCode()
  {
    // Stays 0 if the package lookup throws.
    int result = 0;
    try {
      result = unityActivity.getApplicationContext().getPackageManager().getPackageInfo(unityActivity.getPackageName(), 0).versionCode;
    }
    catch (Exception ignored) {}
    return result;
  }

  public String regionCode()
  {
    try
    {
      return Locale.getDefault().getCountry();
    }
    catch (Exception ignored) {}
    // "US" is returned only when reading the default locale throws; otherwise getCountry is
    // returned as-is, which is empty for a locale without a country.
    return "US";
  }

  public boolean isTablet()
  {
    try
    {
      DisplayMetrics metrics = new DisplayMetrics();
      unityActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // Pixels divided by dots per inch give inches per axis; e.g. 1200x1920 px at 240 dpi is 5 by
      // 8 inches, a diagonal of about 9.43, which passes the 7-inch tablet threshold.
      float yInches = metrics.heightPixels / metrics.ydpi;
      float xInches = metrics.widthPixels / metrics.xdpi;
      double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
      return diagonalInches >= 7.0D;
    } catch (Exception ignored) {}
    return false;
  }

  public boolean isTV()
  {
    return unityActivity.getPackageManager().hasSystemFeature("com.google.android.tv");
  }

  public int sdkVersion()
  {
    return Build.VERSION.SDK_INT;
  }

  public String systemVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public String networkAcceptLanguages()
  {
    // LocaleList needs API 24; older versions send only the default language code, with no
    // q-values.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return getAcceptedLanguageHeaderValue();
    }
    return Locale.getDefault().getLanguage();
  }

  public String getAcceptedLanguageHeaderValue() {
    LocaleList locales = LocaleList.getAdjustedDefault();

    // Weights start at 1.0 and drop by 0.1 before each entry, so the first language gets 0.9 and
    // five entries end at 0.5. For en-US then fr-FR the result is "en-US;q=0.9,fr-FR;q=0.8"; an
    // empty list gives "".
    float qvalue = 1.0F;
    String acceptedLanguage = "";
    int len = Math.min(5, locales.size());
    for (int i = 0; i < len; i++) {
      String lang = locales.get(i).toLanguageTag();

      qvalue -= 0.1F;

      if (i > 0) {
        acceptedLanguage = acceptedLanguage + ",";
      }
      acceptedLanguage = acceptedLanguage + lang;
      acceptedLanguage = acceptedLanguage + ";q=";
      // Locale.US keeps the decimal separator a dot whatever the device locale is.
      acceptedLanguage = acceptedLanguage + String.format(Locale.US, "%.1f", qvalue);
    }
    return acceptedLanguage;
  }

  public List<Locale> getPreferredLocaleList()
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      // Before API 24 the list holds only the default locale.
      return new ArrayList<Locale>(Arrays.asList(Locale.getDefault()));
    }
    LocaleList adjustedDefault = LocaleList.getAdjustedDefault();

    List<Locale> preLocaleList = new ArrayList<Locale>();

    for (int i = 0; i < adjustedDefault.size(); i++) {
      preLocaleList.add(adjustedDefault.get(i));
    }
    return preLocaleList;
  }

  public int preferredLanguageCount()
  {
    int count = 1;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      count = LocaleList.getDefault().size();
    }
    return count;
  }

  /**
   * On API 24+ the index must lie in 0..preferredLanguageCount()-1; both methods read
   * LocaleList.getDefault, so they agree. Before API 24 the count is 1 and the index is ignored.
   */
  public String preferredLanguageAt(int index) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      return LocaleList.getDefault().get(index).getLanguage();
    return Locale.getDefault().getLanguage();
  }

  public String preferredLanguage()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // An empty list falls back to the default Locale's language.
      if (LocaleList.getDefault().size() > 0) {
        return LocaleList.getDefault().get(0).getLanguage();
      }
      return Locale.getDefault().getLanguage();
    }

    return Locale.getDefault().getLanguage();
  }

  public String timeZone()
  {
    try {
      return TimeZone.getDefault().getID();
    } catch (Exception ignored) {}
    return null;
  }

  public String applicationSupportDirectory()
  {
    return unityActivity.getFilesDir().getAbsolutePath();
  }

  public String cacheDirectory()
  {
    try {
      // getExternalCacheDir returns null when shared storage is unavailable; that case and any
      // exception yield "".
      File path = unityActivity.getExternalCacheDir();
      if (path != null)
      {
        String cache_path = path.getAbsolutePath();
        if (cache_path != null)
          return cache_path;
      }
    }
    catch (Exception ignored) {}
    return "";
  }

  public String libraryDirectory()
  {
    return unityActivity.getFilesDir().getAbsolutePath();
  }

  public String documentsDirectory()
  {
    try {
      // Passing null asks for the root app-specific external files directory; null or failure
      // yields "".
      File path = unityActivity.getExternalFilesDir(null);
      if (path != null)
      {
        String documents_path = path.getAbsolutePath();
        if (documents_path != null)
          return documents_path;
      }
    }
    catch (Exception ignored) {}
    return "";
  }

  public String assetsFileContent(String filename)
  {
    try {
      StringBuilder buf = new StringBuilder();
      InputStream stream = unityActivity.getAssets().open(filename);

      BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));

      String line;
      // readLine strips line terminators and none are added back, so "a\nb" comes back as "ab".
      while ((line = in.readLine()) != null) {
        buf.append(line);
      }
      in.close();
      return buf.toString(); } catch (Exception ignored) {}
    return null;
  }

  public byte[] assetsFileBytes(String filename)
  {
    try
    {
      InputStream reader = unityActivity.getAssets().open(filename);
      // The buffer is sized from available(), and readFully reads exactly that many bytes.
      byte[] data = new byte[reader.available()];
      new DataInputStream(reader).readFully(data);
      reader.close();
      return data;
    } catch (Exception ignored) {}
    return null;
  }

  public boolean canOpenUrl(String url)
  {
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));

      ComponentName componentName = intent.resolveActivity(unityActivity.getPackageManager());

      if (componentName == null) {
        return false;
      }

      // A match on the platform fallback activity counts as no real handler, so true means some
      // other activity resolves the URL.
      return !"{com.android.fallback/com.android.fallback.Fallback}".equals(componentName.toShortString());
    }
    catch (Exception ignored) {}
    return false;
  }

  public String getAndroidId() {
    try {
      // Null is returned if the settings lookup throws.
      return Settings.Secure.getString(unityActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception ignored) {}
    return null;
  }

  public void getGoogleAdId(OnGoogleAdIdRead callback)
  {
    // Passes the application context rather than the Activity; the result arrives through the
    // callback, not a return value.
    GoogleAdIdRetriever.getGoogleAdId(unityActivity.getApplicationContext(), callback);
  }
}
