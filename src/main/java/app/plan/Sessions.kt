/*
 * Gson decodes the untyped pipeline entries as generic maps, lists, strings, numbers or booleans.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class Sessions(
    @SerializedName("intro")
    val intro: String? = null,
    @SerializedName("pipeline")
    val pipeline: List<Any>? = null,
    @SerializedName("tips")
    val tips: String? = null,
)
