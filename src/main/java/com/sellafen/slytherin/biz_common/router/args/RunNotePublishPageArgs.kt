package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 发布笔记页面的入参。
 */
@Parcelize
data class RunNotePublishPageArgs(
    val emojiUnicode: String? = null,
    val emojiText: String? = null,
    val title: String? = null,
    val content: String? = null,
    val sessionId: String? = null,
    val medias: List<NoteMediaArgs> = emptyList(),
    val pageSource: Int = 0,
    val sportMetrics: SportMetricsArgs = SportMetricsArgs(),
    val shoesId: Long? = null,
    val shoesTitle: String? = null,
    val shoesPicUrl: String? = null,
) : Parcelable
