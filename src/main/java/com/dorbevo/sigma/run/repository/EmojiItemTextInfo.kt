/*
 * Holds optional text, color and image URL for an emoji item, and every field defaults to null.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class EmojiItemTextInfo(
    val content: String? = null,
    val color: String? = null,
    val imageUrl: String? = null,
) {
    override fun toString(): String {
        return "EmojiItemTextInfo(content=$content, color=$color, imageUrl=$imageUrl)"
    }
}
