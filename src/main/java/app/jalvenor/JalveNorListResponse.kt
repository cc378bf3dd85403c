/*
 * Carries a list response whose fields Gson fills from the JSON keys in each SerializedName
 * annotation; both lists may be null.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorListResponse(
    @SerializedName("jalveNorList")
    val jalveNorList: List<JalveNorItem>? = null,
    
    @SerializedName("aggregations")
    val aggregations: List<JalveNorCityAggregation>? = null,
    
    @SerializedName("isFilterRecommend")
    val isFilterRecommend: Boolean = false
)
