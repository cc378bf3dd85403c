/*
 * Describes one won item: its id, name, two image URLs and win time, all nullable and defaulting
 * to null.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class GifInfo(
    @SerializedName("itemId") val itemId: Long? = null,
    @SerializedName("itemName") val itemName: String? = null,
    @SerializedName("smallImgUrl") val smallImgUrl: String? = null,
    @SerializedName("imgUrl") val imgUrl: String? = null,
    @SerializedName("winTime") val winTime: Long? = null
)
