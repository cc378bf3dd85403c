/*
 * Mavericks state with emoji sections, the checked emoji's text fields, and a navigation flag.
 */
package com.dorbevo.sigma.run.state

import app.vo.EmojiSectionVo
import com.airbnb.mvrx.MavericksState

data class MemoryStampState(
    val emojis: List<EmojiSectionVo> = emptyList(),
    val checkedEmojiUnicode: String? = null,
    val checkedEmojiText: String? = null,
    val navigateRunningNotePublishPage: Boolean = false
) : MavericksState {
    /**
     * Returns the first emoji with a matching id across all sections, or null.
     */
    fun findEmojiById(id: Long): EmojiSectionVo.EmojiVo? {
        return emojis.flatMap { it.emojiList }.find { it.id == id }
    }
}
