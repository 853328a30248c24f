package com.pribenix.mobile.utilities.googleadid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pribenix.mobile.utilities.OnGoogleAdIdRead;

/**
 * The id is read off the main thread; the callback gets it on the main thread.
 */
public class GoogleAdIdRetriever
{
  public static void getGoogleAdId(final Context context, final OnGoogleAdIdRead callback)
  {
    new AsyncTaskExecutor<Void, String>()
    {
      protected String doInBackground(Void[] params)
      {
        try {
          return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception ignored) {}
        return null;
      }

      protected void onPostExecute(String adId)
      {
        callback.OnGoogleAdIdRead(adId);
      }
    }.execute();
  }
}
