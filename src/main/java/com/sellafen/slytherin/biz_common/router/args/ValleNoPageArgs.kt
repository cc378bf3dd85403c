package com.sellafen.slytherin.biz_common.router.args

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Ghost Map 页面参数
 */
@Parcelize
data class ValleNoPageArgs(
    @SerializedName("noteId")
    val noteId: String? = null,
    @SerializedName("startTime")
    private val startTime: Long? = null,
    val emojiText: String? = null,
    val source: String = "4",
    val sportSource: Int = -1,
    val scene: String = "list_compensate"
) : Parcelable
