/*
 * Stand-in for the Samsung Health Data SDK's device description (com.samsung.android.sdk.health.data.device, not
 * served by any registry): the service sends it inside a DeviceResponse parcel.
 */
package com.samsung.android.sdk.health.data.device

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Device(
    val id: String?,
    val deviceType: Int,
    val manufacturer: String?,
    val model: String?,
    val name: String?,
) : Parcelable
