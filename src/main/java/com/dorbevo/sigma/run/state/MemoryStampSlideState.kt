/*
 * Mavericks state holding emoji sections and the checked emoji's unicode and text.
 */
package com.dorbevo.sigma.run.state

import app.vo.EmojiSectionVo
import com.airbnb.mvrx.MavericksState

data class MemoryStampSlideState(
    val emojis: List<EmojiSectionVo> = emptyList(),
    val checkedEmojiUnicode: String? = null,
    val checkedEmojiText: String? = null
) : MavericksState {
    /**
     * Searches all sections in order; the first id match wins, else null.
     */
    fun findEmojiById(id: Long): EmojiSectionVo.EmojiVo? {
        return emojis.flatMap { it.emojiList }.find { it.id == id }
    }
}
