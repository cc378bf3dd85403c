package com.sellafen.slytherin.biz_common.fragment.collection

import com.sellafen.slytherin.biz_common.fragment.bean.NoteSimpleInfo
import com.google.gson.annotations.SerializedName

/** Raw piece-collection list item as deserialized from JSON. */
data class PieceCollectionItemDto(
    @SerializedName("templateNo")        val templateNo: String? = null,
    @SerializedName("fragmentId")        val fragmentId: Long? = null,
    @SerializedName("name")              val name: String? = null,
    @SerializedName("content")           val content: String? = null,
    @SerializedName("mediaSmallUrl")     val mediaSmallUrl: String? = null,
    @SerializedName("iconUrl")           val iconUrl: String? = null,
    @SerializedName("lockedMediaUrl")    val lockedMediaUrl: String? = null,
    @SerializedName("largeImageUrl")     val largeImageUrl: String? = null,
    @SerializedName("obtainedAt")        val obtainedAt: Long? = null,
    @SerializedName("zoneId")            val zoneId: String? = null,
    @SerializedName("obtainedFrom")      val obtainedFrom: String? = null,
    @SerializedName("obtainedSourceTitle") val obtainedSourceTitle: String? = null,
    @SerializedName("category")          val category: String? = null,
    @SerializedName("priority")          val priority: String? = null,
    @SerializedName("sortValue")         val sortValue: Int? = null,
    @SerializedName("isNew")             val isNew: Boolean? = null,
    @SerializedName("mediaUrl")          val mediaUrl: String? = null,
    @SerializedName("mediaType")         val mediaType: Int? = null,
    @SerializedName("mediaAnimationUrl") val mediaAnimationUrl: String? = null,
    @SerializedName("redirectUrl")       val redirectUrl: String? = null,
    @SerializedName("shareUrl")          val shareUrl: String? = null,
    @SerializedName("noteSimpleInfo")    val noteSimpleInfo: NoteSimpleInfo? = null
)
