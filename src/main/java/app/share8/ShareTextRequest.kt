/*
 * Request body carrying a list of template codes under templateCodeList.
 */
package app.share8

import com.google.gson.annotations.SerializedName

data class ShareTextRequest(
    @SerializedName("templateCodeList")
    val templateCodeList: List<String>
)
