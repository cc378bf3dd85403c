/*
 * Gson-mapped reply that carries a snapshot version, a ttlSeconds value, the creatives it returns
 * and the creative ids it marks as deleted.
 */
package app.decision

import com.google.gson.annotations.SerializedName

/**
 * ttlSeconds defaults to 0L when its key is missing.
 */
data class MaterialsResponse(
    @SerializedName("materialSnapshotVersion") val materialSnapshotVersion: String = "",
    @SerializedName("ttlSeconds") val ttlSeconds: Long = 0L,
    @SerializedName("materials") val materials: List<MaterialCreative> = emptyList(),
    @SerializedName("deletedCreativeIds") val deletedCreativeIds: List<String> = emptyList()
)
