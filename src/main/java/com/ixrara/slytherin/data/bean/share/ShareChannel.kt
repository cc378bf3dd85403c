/*
 * Describes one share option parsed with Gson. Each field is bound to a JSON key, sometimes under
 * a different name, such as "icon" for iconUri. Every field defaults to null when its key is
 * missing. isQQChannel and the companion type strings classify a channel by its type value.
 */
package com.ixrara.slytherin.data.bean.share

import com.google.gson.annotations.SerializedName

data class ShareChannel(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("icon")
    val iconUri: String? = null,
    @SerializedName("imagePath")
    val imageUri: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("webpageUrl")
    val webpageUrl: String? = null,
    @SerializedName("thumbImage")
    val thumbImage: String? = null,
    @SerializedName("params")
    val extraParams: ExtraParams? = null,
) {

    /**
     * True only for "qq_share" or "qzone_share", the values of TYPE_SHARE_TO_QQ_FRIEND and
     * TYPE_SHARE_TO_QQ_ZONE; a null type gives false.
     */
    fun isQQChannel(): Boolean {
        return type == "qq_share" || type == "qzone_share"
    }

    /**
     * Read from the JSON "params" object; year and month stay null when absent.
     */
    data class ExtraParams(
        @SerializedName("year")
        val year: Int? = null,
        @SerializedName("month")
        val month: Int? = null,
    )

    companion object {

        const val TYPE_SHARE_TO_WECHAT_MOMENTS = "wechat_moments_share"
        const val TYPE_SHARE_TO_WECHAT_FRIEND = "wechat_friend_share"
        const val TYPE_SHARE_TO_QQ_FRIEND = "qq_share"
        const val TYPE_SHARE_TO_QQ_ZONE = "qzone_share"
        const val TYPE_SHARE_TO_XHS = "xhs_share"
        const val TYPE_SAVE_TO_LOCAL = "save_image"
        const val TYPE_COPY_COMMAND = "copy_link_share"
        const val TYPE_SHARE_MORE = "more_share"
        const val TYPE_FEED_BACK = "feed_back"
    }
}
