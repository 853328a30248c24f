/*
 * Callback NativeAlerts invokes after its dialog button cancels the alert.
 */
package com.pribenix.nativealerts;

public interface IAlertCallback
{
  void OnClose();
}
