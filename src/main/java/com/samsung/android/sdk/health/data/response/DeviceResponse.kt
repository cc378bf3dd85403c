package com.samsung.android.sdk.health.data.response

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.health.data.ParcelListHelper
import com.samsung.android.sdk.health.data.device.Device
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Represents a device response.
 */
@Parcelize
class DeviceResponse private constructor(parcel: Parcel) : Parcelable {
    /**
     * The list of devices.
     */
    val deviceList: List<Device> = ParcelListHelper.readList(parcel)

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Parceling is done by the companion; the generated writeToParcel delegates to it.
    companion object : Parceler<DeviceResponse> {
        override fun create(parcel: Parcel): DeviceResponse {
            return DeviceResponse(parcel)
        }

        /**
         * Writes only the list, matching the constructor's single read; any added field must be
         * read and written in the same order.
         */
        override fun DeviceResponse.write(parcel: Parcel, flags: Int) {
            ParcelListHelper.writeList(parcel, deviceList)
        }
    }
}
