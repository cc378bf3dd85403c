/*
 * Keeps the memory-stamp page's emoji sections and its checked stamp. The initial state takes the
 * checked unicode and text from MemoryStampPageArgs, so the page opens on the caller's choice.
 * setData fills the sections, and checkEmoji records a tap and raises
 * navigateRunningNotePublishPage for the page to act on.
 */
package com.dorbevo.sigma.run.viewmodel

import app.vo.EmojiSectionVo
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.sellafen.slytherin.biz_common.router.args.MemoryStampPageArgs
import com.dorbevo.sigma.run.state.MemoryStampState

class MemoryStampViewModel(initialState: MemoryStampState) : MavericksViewModel<MemoryStampState>(initialState) {
    /** Replaces the emoji sections the page shows. */
    fun setData(emojis: List<EmojiSectionVo>) = setState { copy(emojis = emojis) }

    /** The tapped stamp becomes the checked one, and the publish page is asked for. */
    fun checkEmoji(unicode: String?, text: String?) = setState {
        copy(checkedEmojiUnicode = unicode, checkedEmojiText = text, navigateRunningNotePublishPage = true)
    }

    companion object : MavericksViewModelFactory<MemoryStampViewModel, MemoryStampState> {
        override fun create(viewModelContext: ViewModelContext, state: MemoryStampState): MemoryStampViewModel {
            return MemoryStampViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): MemoryStampState {
            // Args are read as non-null here, so this page must be opened with
            // MemoryStampPageArgs, unlike the slide sheet's optional read.
            val fromCaller = viewModelContext.args<MemoryStampPageArgs>()
            return MemoryStampState(
                checkedEmojiUnicode = fromCaller.emojiUnicode,
                checkedEmojiText = fromCaller.emojiText
            )
        }
    }

}
