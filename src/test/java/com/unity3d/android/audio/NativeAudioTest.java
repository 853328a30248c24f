/*
 * Gives NativeAudio the application context, then sets each of the three ringer modes through
 * AudioManager. For each mode it checks that exactly the matching NativeAudio query answers true.
 */
package com.unity3d.android.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioTest
{
  @Test
  public void eachRingerModeAnswersOnlyItsOwnQuery()
  {
    Context context = RuntimeEnvironment.getApplication();
    NativeAudio.receiveContextInstance(context);
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // For each mode only one query may be true: with SILENT set, only isRingerModeSilent returns
    // true.
    int[] modes = { AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE };
    for (int mode : modes) {
      audioManager.setRingerMode(mode);
      assertEquals(mode == AudioManager.RINGER_MODE_NORMAL, NativeAudio.isRingerModeNormal());
      assertEquals(mode == AudioManager.RINGER_MODE_SILENT, NativeAudio.isRingerModeSilent());
      assertEquals(mode == AudioManager.RINGER_MODE_VIBRATE, NativeAudio.isRingerModeVibrate());
    }
  }
}
