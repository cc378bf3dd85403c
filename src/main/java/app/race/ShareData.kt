/*
 * Share payload: image paths from imagePaths, a description type, and the enableMaskClickThrough
 * flag read into enableClickThrough.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class ShareData(
    @SerializedName("imagePaths")
    val imageUris: List<String>? = null,
    @SerializedName("descType")
    val descType: String? = null,
    @SerializedName("enableMaskClickThrough")
    val enableClickThrough: Boolean? = null
)
