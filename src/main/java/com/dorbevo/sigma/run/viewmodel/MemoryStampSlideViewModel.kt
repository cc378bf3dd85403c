package com.dorbevo.sigma.run.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.run.coroutine.MemoryStampSlideEmojiCheckedJob
import app.vo.EmojiSectionVo
import kotlinx.coroutines.launch
import com.sellafen.slytherin.biz_common.router.args.MemoryStampPageArgs
import com.dorbevo.sigma.run.state.MemoryStampSlideState
import com.dorbevo.sigma.run.R
import emoji.EmojiManager
import res.ResUtils

class MemoryStampSlideViewModel(initialState: MemoryStampSlideState) : MavericksViewModel<MemoryStampSlideState>(initialState) {
    /** Posts the checked emoji (null when none) to the memory-stamp emoji-checked event, in this view model's scope. */
    fun notifyEmojiChecked(emojiVo: EmojiSectionVo.EmojiVo?) {
        viewModelScope.launch { MemoryStampSlideEmojiCheckedJob(emojiVo).notifyEmojiChecked() }
    }

    /**
     * Fills the sheet with the local emoji pack, built as the memory-stamp page builds it: one
     * section per pack group, numbered from 1 and named by its type, emoji ids section * 100 +
     * position + 1.
     */
    fun loadEmojiData() {
        val sections = EmojiManager.loadLocalEmojiPack().mapIndexed { index, group ->
            val sectionId = index.toLong() + 1
            val sectionName = when (group.type) {
                1 -> ResUtils.getString(R.string.run_runMood)
                2 -> ResUtils.getString(R.string.post_todaysWeather)
                3 -> ResUtils.getString(R.string.post_animals)
                4 -> ResUtils.getString(R.string.post_others)
                else -> "未知"
            }
            EmojiSectionVo(sectionId, sectionName, group.emojiList.mapIndexed { i, item ->
                EmojiSectionVo.EmojiVo(sectionId * 100 + i + 1, item.modTxt, item.unicode, item.size.toFloat())
            })
        }
        setState { copy(emojis = sections) }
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
