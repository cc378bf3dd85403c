package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 发布笔记时的媒体资源描述。
 */
@Parcelize
data class NoteMediaArgs(
    val picUri: String? = null,
    val mediaType: Int = 1,
    val remoteFileKey: String? = null,
) : Parcelable
