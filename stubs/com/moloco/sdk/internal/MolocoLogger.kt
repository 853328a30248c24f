/*
 * Stand-in for the ad SDK's logger: it writes to android.util.Log.
 */
package com.moloco.sdk.internal

import android.util.Log

internal object MolocoLogger {

    private const val TAG = "Moloco"

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
