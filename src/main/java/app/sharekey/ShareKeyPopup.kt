/*
 * Gson-mapped popup fields, each nullable and null by default. The resolver trims and checks them
 * for each template, and it prefers imageUrl over the imageUrls list.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareKeyPopup(
    @SerializedName("templateKey")
    val templateKey: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("imageUrls")
    val imageUrls: List<String>? = null,
    @SerializedName("primaryButtonText")
    val primaryButtonText: String? = null,
    @SerializedName("secondaryButtonText")
    val secondaryButtonText: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
)
