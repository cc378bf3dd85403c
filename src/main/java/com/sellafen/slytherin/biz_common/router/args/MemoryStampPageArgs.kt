package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 留念页面参数载体。
 */
@Parcelize
data class MemoryStampPageArgs(
    val sessionId: String? = null,
    val title: String? = null,
    val content: String? = null,
    val emojiUnicode: String? = null,
    val emojiText: String? = null,
    val pageSource: Int = 0,
) : Parcelable
