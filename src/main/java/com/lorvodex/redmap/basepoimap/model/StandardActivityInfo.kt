package com.lorvodex.redmap.basepoimap.model

import androidx.annotation.Keep

/**
 * 标准点活动样式信息
 */
@Keep
data class StandardActivityInfo(
    val activityImage: String = "",
    val bubbleImage: String = "",
    val selectedBubbleImage: String = "",
    val pinBubbleImage: String = "",
    val pinIcon: String = "",
    var hasNormalBubbleImageConfig: Boolean = false,
    var hasNormalSelectedBubbleImageConfig: Boolean = false
)
