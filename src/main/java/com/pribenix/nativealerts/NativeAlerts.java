/*
 * Builds and shows a single-button alert dialog on a statically shared Activity. Calls must go
 * SetActivity, then CreateAlert, then ShowAlert, because ShowAlert builds from the stored builder.
 * ForceClose hides the last shown dialog and does nothing if none was shown.
 */
package com.pribenix.nativealerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NativeAlerts
{
  private static Activity unityActivity;
  AlertDialog.Builder builder;
  private AlertDialog alert;

  public static void SetActivity(Activity activity)
  {
    unityActivity = activity;
  }

  public void CreateAlert(final IAlertCallback alertCallback, String text) {
    builder = new AlertDialog.Builder(unityActivity);
    builder.setCancelable(true);

    builder.setPositiveButton(text, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int id)
      {
        // The dialog is cancelled before the callback runs.
        dialog.cancel();
        alertCallback.OnClose();
      }
    });
  }

  public void ShowAlert(String title, String message)
  {
    alert = builder.create();
    alert.setTitle(title);
    alert.setMessage(message);
    alert.show();
  }

  public void ForceClose()
  {
    if (alert == null)
    {
      return;
    }
    alert.hide();
  }
}
