/*
 * Wraps the JSON "dataSources" array as dataSourceList, a list of DataSourceItem entries.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class DataSourceListDto(
    @SerializedName("dataSources") var dataSourceList: List<DataSourceItem>? = null
)
