/*
 * JSON "type" maps to source and "name" maps to sourceName, and both default to null.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class DataSourceItem(
    @SerializedName("type") var source: Int? = null,
    @SerializedName("name") var sourceName: String? = null
)
