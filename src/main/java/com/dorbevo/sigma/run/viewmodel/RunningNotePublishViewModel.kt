package com.dorbevo.sigma.run.viewmodel

import kotlinx.coroutines.flow.launchIn
import app.log.AppLog
import app.photo.cache.PhotoUriCacheManager
import app.scope.ApplicationScope
import app.torvevio.TorveVioRepository
import app.state.reducer.UploadHelper
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.sellafen.slytherin.biz_common.router.args.RunNotePublishPageArgs
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.state.RunningNoteState
import app.apm.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.run.coroutine.LoadSessionDataCoroutine
import app.download5.SwitchCallback

class RunningNotePublishViewModel(initialState: RunningNoteState) : AgeSettingStore<RunningNoteState>(initialState) {

    var sessionId: String? = null

    var noteId: String? = null

    /** The load state of the run session: LoadSessionDataCoroutine sets ERROR or SUCCESS. */
    val scope = MutableStateFlow(UiState.LOADING)

    /** Index in noteMedias of the image the preview shows; RunNoteImagePreviewListener keeps it current. */
    var previewIndex = 0

    /**
     * Loads the stored run session into the note state. sessionId marks the pending load until
     * LoadSessionDataCoroutine finishes with it.
     */
    fun loadRunSession(sessionId: String) {
        synchronized(this) { this.sessionId = sessionId }
        viewModelScope.launch { LoadSessionDataCoroutine(sessionId, this@RunningNotePublishViewModel)() }
    }

    /** Loads the run session the page args name; without a sessionId there is nothing to load. */
    fun initNoteData() = withState { state -> state.sessionId?.let { loadRunSession(it) } }

    /** Sets the note's memory-stamp emoji: its "U+" code and its character. */
    fun setShoeEmojiAction(emojiUnicode: String?, emojiText: String?) = setState { copy(emojiUnicode = emojiUnicode, emojiText = emojiText) }

    /** Saves the note as it stands into its local run session (SwitchCallback case 28 does the save). */
    fun saveRunNoteData() = withState { state -> SwitchCallback(null, 28).invoke(state) }

    fun deleteTorveVio(sessionId: String?){
        // A null sessionId makes this a no-op.
        sessionId ?: return
        // Runs in ApplicationScope, so it outlives this ViewModel; errors are only logged and
        // never reach the caller.
        TorveVioRepository.getInstance().deleteTorveVio(sessionId)
                .catch { error ->
                    AppLog.logDebug("RunningNotePublishViewModel","sport session delete error: ${error.message}")
                }
                .launchIn(ApplicationScope.instance)
    }

    /** Removes the previewed image from the note's media; an index out of range leaves the list as it is. */
    fun deleteImageOfPreviewNote() {
        setState {
            val medias = noteMedias?.toMutableList() ?: return@setState this
            if (previewIndex !in medias.indices) return@setState this
            medias.removeAt(previewIndex)
            copy(noteMedias = medias)
        }
    }

    /** Records whether the soft keyboard shows and how tall it is. */
    fun setKeyboardState(isShow: Boolean, height: Int) {
        setState { copy(keyboardShow = isShow, keyboardHeight = height) }
    }

    /** Moves one media item from one index to another; out-of-range indices leave the list as it is. */
    fun moveMedia(fromPosition: Int, toPosition: Int) {
        setState {
            val medias = noteMedias?.toMutableList() ?: return@setState this
            if (fromPosition !in medias.indices || toPosition !in medias.indices) return@setState this
            medias.add(toPosition, medias.removeAt(fromPosition))
            copy(noteMedias = medias)
        }
    }

    fun clearScreenshotCache() {
        withState { }
        UploadHelper.cleanMapScreenshots("")
        // Deletes the cached files as well as the cache entries.
        PhotoUriCacheManager.getInstance().clearAndDeleteAll()

        AppLog.logDebug("RunningNotePublishViewModel", "所有截图文件清理完成")
    }

    companion object : MavericksViewModelFactory<RunningNotePublishViewModel, RunningNoteState> {
        override fun create(viewModelContext: ViewModelContext, state: RunningNoteState): RunningNotePublishViewModel {
            return RunningNotePublishViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): RunningNoteState {
            // Args are required; a missing RunNotePublishPageArgs fails here.
            val args = viewModelContext.args<RunNotePublishPageArgs>()
            // Remaining media keep their original order and carry picUri, mediaType and
            // remoteFileKey into NoteMediaVo.
            val state = RunningNoteState(
                emojiUnicode = args.emojiUnicode,
                emojiText = args.emojiText,
                title = args.title,
                content = args.content,
                sessionId = args.sessionId,
                noteMedias = args.medias
                    // 排除 mediaType 为 11 的媒体
                    .filter { it.mediaType != 11 }
                    .map { NoteMediaVo(it.picUri, it.mediaType,it.remoteFileKey) },
                sportMetrics = args.sportMetrics
            )
            
            AppLog.logDebug("RunningNotePublishViewModel", "【initialState】State 初始化完成")
            AppLog.logDebug("RunningNotePublishViewModel", "【initialState】state.emojiUnicode: ${state.emojiUnicode}")
            AppLog.logDebug("RunningNotePublishViewModel", "【initialState】state.emojiText: ${state.emojiText}")
            
            return state
        }
    }

}
