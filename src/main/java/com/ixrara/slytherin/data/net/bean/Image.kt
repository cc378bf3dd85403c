/*
 * Describes an image by full URL, small URL and integer type, each defaulted.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("image_url")
    val imageUrl: String = "",

    @SerializedName("type")
    val type: Int=0,

    @SerializedName("small_url")
    val smallUrl: String = "",
)
