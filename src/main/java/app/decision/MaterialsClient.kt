/*
 * Lists the schema versions and material types the client supports; MaterialsRequest carries it as
 * its client field.
 */
package app.decision

import com.google.gson.annotations.SerializedName

data class MaterialsClient(
    @SerializedName("supportedSchemaVersions") val supportedSchemaVersions: List<Int> = emptyList(),
    @SerializedName("supportedMaterialTypes") val supportedMaterialTypes: List<String> = emptyList()
)
