/*
 * Holds the settings for a landing button, read through Gson with each property bound to the JSON
 * key in its annotation; nothing here computes or checks values.
 */
package app.decision

import com.google.gson.annotations.SerializedName

/**
 * Only cornerRadius, bottomInset, textColor and fillColor default to null, so a missing key for
 * them stays distinct from zero or an empty string.
 */
data class LandingBtn(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("text") val text: String = "",
    @SerializedName("deeplink") val deeplink: String = "",
    @SerializedName("width") val width: Float = 0f,
    @SerializedName("height") val height: Float = 0f,
    @SerializedName("cornerRadius") val cornerRadius: Float? = null,
    @SerializedName("bottomInset") val bottomInset: Float? = null,
    @SerializedName("fontSize") val fontSize: Float = 0f,
    @SerializedName("fontWeight") val fontWeight: String = "",
    @SerializedName("textColor") val textColor: String? = null,
    @SerializedName("fillColor") val fillColor: String? = null,
    @SerializedName("bgImageAssetId") val bgImageAssetId: String = "",
    @SerializedName("textInImage") val textInImage: Boolean = false
)
