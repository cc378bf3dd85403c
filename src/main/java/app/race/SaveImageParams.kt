/*
 * Image to save; the imagePath JSON key fills imageUri.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class SaveImageParams(
    @SerializedName("imagePath")
    val imageUri: String? = null,
    @SerializedName("descType")
    val descType: String? = null
)
