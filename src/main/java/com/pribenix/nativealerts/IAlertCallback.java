package com.pribenix.nativealerts;

/**
 * Called after the alert's button dismisses the dialog.
 */
public abstract interface IAlertCallback
{
  public abstract void OnClose();
}
