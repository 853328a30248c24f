/*
 * Stand-in for Google Play services' AdvertisingIdClient, whose advertising-id service lives on a
 * device. The id is a random UUID made on first use and kept in the app's SharedPreferences, so
 * every later read gives the same id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient
{
  public static synchronized Info getAdvertisingIdInfo(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
    if (!preferences.contains("id")) {
      preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
    }
    return new Info(preferences.getString("id", null));
  }

  public static final class Info
  {
    private final String id;

    Info(String id) { this.id = id; }

    public String getId() { return id; }
  }
}
