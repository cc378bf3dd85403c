/*
 * Optional crop width and height, nested under the image key of both album parameter classes.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class ImageParams(
    @SerializedName("cropWidth")
    val cropWidth: Float? = null,
    @SerializedName("cropHeight")
    val cropHeight: Float? = null
)
