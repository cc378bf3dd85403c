/*
 * Gson-mapped response wrapping a nullable list of AbFlagValue code and value pairs.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class AbConfigResponse(
    @SerializedName("abFlagValueList")
    val abFlagValueList: List<AbFlagValue>? = null
)
