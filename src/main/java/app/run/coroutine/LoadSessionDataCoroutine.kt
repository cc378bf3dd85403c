/*
 * Loads the stored data for one session into the note-publish view model and moves its UI state to
 * SUCCESS or ERROR. Each emitted value is checked against the view model's noteId, so the data is
 * dispatched only while noteId differs from this session id. Medias are mapped to NoteMediaVo,
 * with any type other than 1 or 2 collapsed to 3. The finally block clears the view model's
 * pending sessionId only if it still matches, so a newer load started meanwhile keeps its marker.
 */
package app.run.coroutine

import app.log.AppLog
import app.apm.UiState
import app.torvevio.TorveVioRepository
import app.ui.dispatch.MultiCaseLambda
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import kotlinx.coroutines.flow.catch

class LoadSessionDataCoroutine(
    private val sessionId: String,
    private val viewModel: RunningNotePublishViewModel
) {
    suspend operator fun invoke() {
        try {
            TorveVioRepository.Companion.getInstance().queryTorveVioFlows(sessionId)
                .catch { e ->
                    AppLog.logWarn("RunningNotePublishViewModel", "Failed to load session data: " + e.message)
                    viewModel.scope.value = UiState.ERROR
                }
                .collect { sport ->
                    if (sport == null) {
                        // A null emission marks ERROR but does not stop collection, so a later
                        // non-null value can still reach SUCCESS.
                        viewModel.scope.value = UiState.ERROR
                        return@collect
                    }

                    // Only apply the session's data once per session id
                    val notApplied = synchronized(viewModel) {
                        viewModel.noteId != sessionId
                    }

                    if (notApplied) {
                        viewModel.dispatch(
                            MultiCaseLambda(
                                sport,
                                sport.medias?.map { media ->
                                    NoteMediaVo(
                                        media.mediaUri,
                                        when (media.mediaType) {
                                            // For example, mediaType 2 stays 2, while 0 or 5 both
                                            // become 3.
                                            1 -> 1
                                            2 -> 2
                                            else -> 3
                                        },
                                        media.mediaKey
                                    )
                                } ?: emptyList()
                            )
                        )
                        synchronized(viewModel) {
                            viewModel.noteId = sessionId
                        }
                    }

                    viewModel.scope.value = UiState.SUCCESS
                }
        } finally {
            // Release the pending load marker if it still belongs to this session
            synchronized(viewModel) {
                if (viewModel.sessionId == sessionId) {
                    viewModel.sessionId = null
                }
            }
        }
    }
}
