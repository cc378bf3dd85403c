/*
 * Carries a push's link, its tracking fields and the PushType it arrived through.
 */
package com.lorvodex.batman.bean

data class BatmanJumpData(
    val label: String?,
    val jumplink: String?,
    val track: String?,
    val categoryId: String?,
    val prop: String?,
    val pushType: PushType,
)
