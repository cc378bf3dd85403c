/*
 * Emoji entry; every field, including the nested textInfo, defaults to null.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class EmojiItemInfo(
    val name: String? = null,
    val emojiIcon: String? = null,
    val type: Int? = null,
    val textInfo: EmojiItemTextInfo? = null,
)
