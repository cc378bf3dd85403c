/*
 * Gson-mapped creative that groups a list of MaterialAsset under an id, a version, a schema
 * version and a material type.
 */
package app.decision

import com.google.gson.annotations.SerializedName

/**
 * schemaVersion defaults to 1, and the other fields default to empty.
 */
data class MaterialCreative(
    @SerializedName("creativeId") val creativeId: String = "",
    @SerializedName("creativeVersion") val creativeVersion: String = "",
    @SerializedName("schemaVersion") val schemaVersion: Int = 1,
    @SerializedName("materialType") val materialType: String = "",
    @SerializedName("assets") val assets: List<MaterialAsset> = emptyList()
)
