package com.sellafen.slytherin.biz_common.fragment.collection

import com.sellafen.slytherin.biz_common.fragment.bean.NoteSimpleInfo

/** Immutable domain model for a single piece card. */
data class PieceCollectionItem(
    val fragmentId: Long,
    val templateNo: String?,
    val name: String,
    val content: String,
    val mediaSmallUrl: String?,
    val iconUrl: String?,
    val lockedMediaUrl: String?,
    val largeImageUrl: String?,
    val obtainedAt: Long?,
    val zoneId: String?,
    val obtainedFrom: String?,
    val category: String?,
    val priority: String?,
    val sortValue: Int,
    val unlocked: Boolean,
    val isNew: Boolean,
    val mediaUrl: String?,
    val mediaType: Int?,
    val mediaAnimationUrl: String?,
    val redirectUrl: String?,
    val shareUrl: String?,
    val noteSimpleInfo: NoteSimpleInfo?
)
