/*
 * Holds the data for one share action: link, copy code, cover, card, images, per-platform titles
 * and descriptions, channel list and UI flags. Annotated properties map to JSON keys through
 * Gson's SerializedName, and values can also be assembled in code through the nested Builder. The
 * Builder's chainable setters fill its own mutable fields, and build() copies them positionally
 * into a new ShareBean.
 */
package com.ixrara.slytherin.data.bean.share

import com.google.gson.annotations.SerializedName

/**
 * Two properties differ from their JSON keys: copyLinkToastText reads "copy_link_toast" and
 * enableClickThrough reads "enableMaskClickThrough". shareChannels and shareImageUris have no
 * annotation, so they use their property names.
 */
data class ShareBean(
    @SerializedName("link") var link: String? = null,
    @SerializedName("copyCode") var copyCode: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("card") var card: String? = null,
    @SerializedName("cardType") var cardType: String? = null,
    @SerializedName("schoolName") var schoolName: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("desc") var desc: String? = null,
    @SerializedName("xhsTitle") var xhsTitle: String? = null,
    @SerializedName("xhsDesc") var xhsDesc: String? = null,
    @SerializedName("dyTitle") var dyTitle: String? = null,
    @SerializedName("dyDesc") var dyDesc: String? = null,
    @SerializedName("pageName") var pageName: String? = null,
    @SerializedName("showShareEdit") var showShareEdit: Boolean? = false,
    @SerializedName("copy_link_toast") var copyLinkToastText: String? = null,
    @SerializedName("descType") var descType: String? = null,
    var shareChannels: List<ShareChannel>? = null,
    var shareImageUris: List<String>? = null,
    @SerializedName("enableMaskClickThrough") var enableClickThrough: Boolean = false
) {
    /**
     * True only for two or more image URIs. A null list gives a null size, so let is skipped and
     * null == true is false. An empty list or one URI fails the > 1 test, while three URIs give
     * true.
     */
    fun isMultiImage(): Boolean = shareImageUris?.size?.let {
        shareImageUris?.isNotEmpty() == true && it > 1
    } == true

    /**
     * Every setter changes this same instance and returns it, so a chain builds up shared state,
     * and a builder reused after build() keeps all earlier values.
     */
    data class Builder(
        var link: String? = null,
        var cover: String? = null,
        var card: String? = null,
        var shareImageUris: List<String>? = null,
        var copyCode: String? = null,
        var cardType: String? = null,
        var schoolName: String? = null,
        var title: String? = null,
        var desc: String? = null,
        var xhsTitle: String? = null,
        var xhsDesc: String? = null,
        var dyTitle: String? = null,
        var dyDesc: String? = null,
        var pageName: String? = null,
        var showShareEdit: Boolean? = false,
        var copyLinkToastText: String? = null,
        var descType: String? = null,
        var shareChannels: List<ShareChannel>? = null,
        var enableClickThrough: Boolean = false
    ) {

        /**
         * build() writes to the builder's own card field, so the change persists for later builds.
         */
        fun build(): ShareBean {
            // A single shared image doubles as the card
            if (shareImageUris?.isNotEmpty() == true && shareImageUris?.size == 1) {
                // This replaces any card set before: card("a") with shareImageUris(listOf("b"))
                // builds a bean whose card is "b". With two or more URIs, the card is left as set.
                card = shareImageUris?.get(0)
            }
            // The arguments are positional and must match the constructor's order, not the
            // Builder's field order, which differs. Most are String?, so a reordered constructor
            // would still compile but swap values.
            return ShareBean(
                link, copyCode, cover,
                card, cardType, schoolName, title, desc,
                xhsTitle, xhsDesc, dyTitle, dyDesc, pageName,
                showShareEdit, copyLinkToastText, descType,
                shareChannels, shareImageUris,
                enableClickThrough
            )
        }

        fun link(link: String?) = this.apply { this.link = link }
        fun cover(cover: String?) = this.apply { this.cover = cover }
        fun card(card: String?) = this.apply { this.card = card }
        fun copyCode(copyCode: String?) = this.apply { this.copyCode = copyCode }
        fun cardType(cardType: String?) = this.apply { this.cardType = cardType }
        fun schoolName(schoolName: String?) = this.apply { this.schoolName = schoolName }
        fun title(title: String?) = this.apply { this.title = title }
        fun desc(desc: String?) = this.apply { this.desc = desc }
        fun xhsTitle(xhsTitle: String?) = this.apply { this.xhsTitle = xhsTitle }
        fun xhsDesc(xhsDesc: String?) = this.apply { this.xhsDesc = xhsDesc }
        fun dyTitle(dyTitle: String?) = this.apply { this.dyTitle = dyTitle }
        fun dyDesc(dyDesc: String?) = this.apply { this.dyDesc = dyDesc }
        fun pageName(desc: String?) = this.apply { this.pageName = desc }
        fun showShareEdit(show: Boolean?) = this.apply { this.showShareEdit = show }
        fun copyLinkToastText(text: String?) = this.apply { this.copyLinkToastText = text }
        fun descType(descType: String?) = this.apply { this.descType = descType }
        fun shareChannels(channels: List<ShareChannel>?) = this.apply { this.shareChannels = channels }
        fun shareImageUris(uris: List<String>?) = this.apply { this.shareImageUris = uris }
        fun enableClickThrough(enable: Boolean) = this.apply { this.enableClickThrough = enable }
    }
}
