package com.dorbevo.sigma.run.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.run.coroutine.MemoryStampSlideEmojiCheckedJob
import app.vo.EmojiSectionVo
import kotlinx.coroutines.launch
import com.sellafen.slytherin.biz_common.router.args.MemoryStampPageArgs
import com.dorbevo.sigma.run.state.MemoryStampSlideState

class MemoryStampSlideViewModel(initialState: MemoryStampSlideState) : MavericksViewModel<MemoryStampSlideState>(initialState) {
    /** Posts the checked emoji (null when none) to the memory-stamp emoji-checked event, in this view model's scope. */
    fun notifyEmojiChecked(emojiVo: EmojiSectionVo.EmojiVo?) {
        viewModelScope.launch { MemoryStampSlideEmojiCheckedJob(emojiVo).notifyEmojiChecked() }
    }

    companion object : MavericksViewModelFactory<MemoryStampSlideViewModel, MemoryStampSlideState> {
        override fun create(viewModelContext: ViewModelContext, state: MemoryStampSlideState): MemoryStampSlideViewModel {
            return MemoryStampSlideViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): MemoryStampSlideState {
            // Args are optional here: when absent, both checked emoji fields start as null.
            val fromCaller = viewModelContext.args<MemoryStampPageArgs?>()
            return MemoryStampSlideState(
                checkedEmojiUnicode = fromCaller?.emojiUnicode,
                checkedEmojiText = fromCaller?.emojiText
            )
        }
    }
}
