/*
 * Stand-in for the ad SDK's user event service, handed in by the SDK.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

interface CustomUserEventBuilderService
