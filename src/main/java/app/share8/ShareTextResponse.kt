/*
 * Response wrapper whose template list, and each item in it, may be null.
 */
package app.share8

import com.google.gson.annotations.SerializedName

data class ShareTextResponse(
    @SerializedName("shareTemplateList")
    var shareTemplateList: List<ShareTemplateItem?>? = null
)
