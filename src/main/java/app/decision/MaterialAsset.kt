/*
 * Gson-mapped asset with an id and a url; required defaults to true when its key is missing.
 */
package app.decision

import com.google.gson.annotations.SerializedName

data class MaterialAsset(
    @SerializedName("assetId") val assetId: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("required") val required: Boolean = true
)
