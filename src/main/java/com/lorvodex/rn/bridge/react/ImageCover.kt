/*
 * Holds an image's height, width, path and type in private fields that Gson fills by their
 * serialized names; identity rests on the path alone, with equals and hashCode both reading only
 * it so hashed collections agree.
 */
package com.lorvodex.rn.bridge.react

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 图片信息的封装类
 * @property height 图片高
 * @property width 图片宽
 * @property path 图片路径
 * @property type 图片类型
 */
class ImageCover(
    @SerializedName("height")
    private var height: Int = 0,
    @SerializedName("width")
    private var width: Int = 0,
    @SerializedName("path")
    private var path: String = "",
    @SerializedName("type")
    private var type: String = ""
) : Parcelable {
    override fun describeContents(): Int = TODO("Not yet implemented")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Size and type are ignored, so two covers sharing a path but differing in width count as one.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ImageCover && this.path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "ImageCover(height=$height, width=$width, path=$path, type=$type)"
    }
}
