/*
 * Wraps one picture address so it can be given to the OpenImage viewer as an image item. It can
 * also be passed between components through a Parcel that holds only that nullable string.
 */
package com.dorbevo.sigma.route.bean

import android.os.Parcel
import android.os.Parcelable
import com.flyjingfish.openimagelib.enums.MediaType
import com.flyjingfish.openimagelib.beans.OpenImageUrl

data class LordeVioPhotoVo(
    val picUrl: String? = null
) : Parcelable, OpenImageUrl {

    override fun getType(): MediaType = MediaType.IMAGE
    override fun getImageUrl(): String? = picUrl
    override fun getVideoUrl(): String? = picUrl
    override fun getCoverImageUrl(): String? = null

    override fun describeContents() = 0

    /**
     * Writes only picUrl, and createFromParcel reads that one string back, so any new field must
     * be written and read in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(picUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LordeVioPhotoVo> = PhotoVoCreator()
    }

    class PhotoVoCreator : Parcelable.Creator<LordeVioPhotoVo> {
        override fun createFromParcel(parcel: Parcel): LordeVioPhotoVo {
            return LordeVioPhotoVo(parcel.readString())
        }

        override fun newArray(size: Int): Array<LordeVioPhotoVo?> {
            return arrayOfNulls(size)
        }
    }
}
