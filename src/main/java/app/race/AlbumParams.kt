/*
 * Gson model for album options; the annotations fix each JSON key, so properties can be renamed
 * without changing what is read.
 */
package app.race

import com.google.gson.annotations.SerializedName

/**
 * The watermark fields read the maskImage keys; needTakeColor alone is non-null and defaults to
 * false.
 */
data class AlbumParams(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("image")
    val imageParams: ImageParams? = null,
    @SerializedName("filterType")
    val filterType: String? = null,
    @SerializedName("maskImage")
    val watermarkUri: String? = null,
    @SerializedName("maskImageOpacity")
    val watermarkOpacity: Float? = null,
    @SerializedName("needCapture")
    val needCapture: Boolean? = null,
    @SerializedName("needTakeColor")
    val needTakeColor: Boolean = false
)
