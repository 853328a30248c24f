/*
 * Reports the device ringer mode through static queries on a shared Context.
 * receiveContextInstance must be called first, since each query takes the AudioManager from that
 * stored Context and compares its current ringer mode with one AudioManager constant.
 */
package com.unity3d.android.audio;

import android.content.Context;
import android.media.AudioManager;

public class NativeAudio {
  static Context myContext;

  public static void receiveContextInstance(Context context)
  {
    myContext = context;
  }

  public static boolean isRingerModeNormal() {
      AudioManager manager = (AudioManager)myContext.getSystemService(Context.AUDIO_SERVICE);
      return manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
  }

  public static boolean isRingerModeSilent() {
      AudioManager manager = (AudioManager)myContext.getSystemService(Context.AUDIO_SERVICE);
      return manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
  }

  public static boolean isRingerModeVibrate() {
      AudioManager manager = (AudioManager)myContext.getSystemService(Context.AUDIO_SERVICE);
      return manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
  }
}
