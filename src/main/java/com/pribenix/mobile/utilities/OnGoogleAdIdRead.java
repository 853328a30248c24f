package com.pribenix.mobile.utilities;

/**
 * Receives the Google advertising id on the main thread; adId is null when no id could be read.
 */
public abstract interface OnGoogleAdIdRead
{
  public abstract void OnGoogleAdIdRead(String adId);
}
