/*
 * Gson-mapped share template entry holding content, scene code, template code and title, each
 * nullable and null by default.
 */
package app.share8

import com.google.gson.annotations.SerializedName

data class ShareTemplateItem(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("sceneCode")
    var sceneCode: String? = null,
    @SerializedName("templateCode")
    var templateCode: String? = null,
    @SerializedName("title")
    var title: String? = null
)
