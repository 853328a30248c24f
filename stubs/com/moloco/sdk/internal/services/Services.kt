/*
 * Stand-ins for the ad SDK's services, handed in by the SDK.
 */
package com.moloco.sdk.internal.services

interface AppLifecycleTrackerService

fun interface AudioService {
    fun isSoundEnabled(): Boolean
}
