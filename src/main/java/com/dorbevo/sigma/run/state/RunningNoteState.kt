/*
 * Holds one immutable snapshot of a running-note editor: the draft emoji, title and text, attached
 * media, keyboard size, word count, sport metrics, an error message and the progress of
 * publishing.
 */
package com.dorbevo.sigma.run.state

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import app.post.upload.UploadResult
import com.airbnb.mvrx.MavericksState
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo

/**
 * Every field has a default, so RunningNoteState() is an empty draft with publishAsync
 * Uninitialized. A null noteMedias makes visibleMedias an empty list.
 */
data class RunningNoteState(
    val emojiUnicode: String? = null,
    val emojiText: String? = null,
    val title: String? = null,
    val content: String? = null,
    val sessionId: String? = null,
    val noteMedias: List<NoteMediaVo>? = null,
    val keyboardShow: Boolean = false,
    val keyboardHeight: Int = 0,
    val wordsCount: Int = 0,
    val publishAsync: Async<UploadResult> = Uninitialized,
    val sportMetrics: SportMetricsArgs = SportMetricsArgs(),
    val errorMessage: String? = null,

    ) : MavericksState {
    // Media of any type other than 1
    val visibleMedias: List<NoteMediaVo>
        get() = noteMedias?.filter { it.mediaType != 1 } ?: emptyList()
}
