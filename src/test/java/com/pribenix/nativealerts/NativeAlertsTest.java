/*
 * Checks NativeAlerts on a fresh activity. The alert made in setup shows the given title, message
 * and button text, and its button dismisses it and calls back once. ForceClose hides a shown alert
 * without calling back and does nothing when none is shown.
 */
package com.pribenix.nativealerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeAlertsTest
{
  private final NativeAlerts alerts = new NativeAlerts();
  /**
   * Counts OnClose calls; JUnit's fresh instance per test starts it at zero.
   */
  private int closed;

  @Before
  public void createAlert()
  {
    // The activity is set statically before CreateAlert, for each test through this @Before.
    NativeAlerts.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
    alerts.CreateAlert(new IAlertCallback()
    {
      public void OnClose()
      {
        closed++;
      }
    }, "OK");
  }

  @Test
  public void buttonClosesTheShownAlertAndCallsBack()
  {
    alerts.ShowAlert("Title", "Message");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Title", shadowOf(dialog).getTitle().toString());
    assertEquals("Message", shadowOf(dialog).getMessage().toString());
    assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs whatever the click posted, so the dismissal and the callback have happened
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertEquals(1, closed);
  }

  @Test
  public void forceCloseHidesAShownAlertAndIgnoresNone()
  {
    // With no alert shown yet, this call must not throw.
    alerts.ForceClose();
    alerts.ShowAlert("Title", "Message");
    alerts.ForceClose();
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // Zero, because a forced close is expected not to call OnClose.
    assertEquals(0, closed);
  }
}
