/*
 * Stand-in for the ad renderer's load contract: load() reads the ad's markup and throws when it
 * can't.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

interface AdLoad {
    fun load()
}
