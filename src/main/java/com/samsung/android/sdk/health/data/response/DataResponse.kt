/*
 * Carries an optional page token and a list of parcelable items through a Parcel. Instances are
 * built only from a Parcel, and the companion's write outputs the token and then the list.
 */
package com.samsung.android.sdk.health.data.response

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.health.data.ParcelListHelper
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class DataResponse<T : Parcelable> private constructor(parcel: Parcel) : Parcelable {
    /**
     * Initializers run in declaration order, so the token is read before the list, matching the
     * order in write.
     */
    val pageToken: String? = parcel.readString()
    val dataList: List<T> = ParcelListHelper.readList(parcel)

    override fun describeContents(): Int {
        return 0
    }

    // Parceling is done by the companion; the generated writeToParcel delegates to it.
    companion object : Parceler<DataResponse<*>> {
        override fun create(parcel: Parcel): DataResponse<*> {
            // Built with Parcelable as the element type, since create returns a star-projected
            // DataResponse.
            return DataResponse<Parcelable>(parcel)
        }

        override fun DataResponse<*>.write(parcel: Parcel, flags: Int) {
            parcel.writeString(pageToken)
            ParcelListHelper.writeList(parcel, dataList)
        }
    }
}
