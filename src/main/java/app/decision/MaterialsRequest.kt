/*
 * Request data that pairs the last material snapshot version with the client's capabilities and a
 * list of CachedMaterial; every field defaults to empty.
 */
package app.decision

import com.google.gson.annotations.SerializedName

data class MaterialsRequest(
    @SerializedName("lastMaterialSnapshotVersion") val lastMaterialSnapshotVersion: String = "",
    @SerializedName("client") val client: MaterialsClient = MaterialsClient(),
    @SerializedName("cachedMaterials") val cachedMaterials: List<CachedMaterial> = emptyList()
)
