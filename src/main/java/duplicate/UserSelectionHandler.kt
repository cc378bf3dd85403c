/*
 * Acts on the note id confirmed in the selector dialog. If the id differs from the manager's
 * currentNoteId, the list is split into the chosen top note and the others, and these are
 * uploaded. Only a Success result then builds the merged selection and reports it. If the id
 * matches, nothing is uploaded and the selection is reported at once. In both paths onSuccess
 * still runs when canUpload is false or buildSelection returns null.
 */
package duplicate

import app.log.AppLog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import selsarix.SelsaRixVo

/**
 * 处理用户通过弹窗选择回调的逻辑
 * @param onResult 两个参数分别为 topNoteId 和合并后的数据
 */
internal class UserSelectionHandler(
    private val manager: DuplicateDataDialogManager,
    private val canUpload: () -> Boolean,
    private val list: List<SelsaRixVo.SelsaRixInfo?>,
    private val onResult: (String, selsarix.SelsaRixVo.SelsaRixInfo) -> Unit
) : (String, () -> Unit, () -> Unit) -> Unit {
    override fun invoke(selectedNoteId: String, onSuccess: () -> Unit, onError: () -> Unit) {
        if (selectedNoteId != manager.currentNoteId) {
            AppLog.logInfo(DuplicateDataDialogManager.TAG, "handleUserSelection: different note, need to upload")
            // This is captured before the upload because currentNoteId is overwritten on success,
            // and onResult must receive the previous top note id.
            val currentNoteId = manager.currentNoteId
            var topNoteId = ""
            val otherNoteIds = mutableListOf<String>()
            // For list [A, null, B, C] with B chosen, topNoteId is B and otherNoteIds is [A, C].
            // Null entries and null ids are skipped.
            list.forEach {
                if (it != null) {
                    val noteId = it.noteId
                    if (noteId == selectedNoteId) {
                        topNoteId = selectedNoteId
                    } else if (noteId != null) {
                        otherNoteIds.add(noteId)
                    }
                }
            }
            AppLog.logInfo(
                DuplicateDataDialogManager.TAG,
                "handleUserSelection: selectedId=$topNoteId, otherIds=${otherNoteIds.joinToString(", ")}}"
            )
            val start = manager.repository.uploadSelectedData(topNoteId, otherNoteIds)
            start.onEach { result ->
                when (result) {
                    is SelectedDataUploadResult.Success -> {
                        if (canUpload()) {
                            val selectedDuplicateData =
                                DuplicateDataDialogManager.buildSelection(selectedNoteId, list)
                            if (selectedDuplicateData != null) {
                                // Updating currentNoteId makes a later confirm of the same note
                                // take the no-upload branch.
                                manager.currentNoteId = selectedNoteId
                                onResult(currentNoteId, selectedDuplicateData)
                            }
                        }
                        onSuccess()
                    }
                    is SelectedDataUploadResult.Error -> onError()
                }
            }.launchIn(manager.scope)
        } else {
            AppLog.logInfo(DuplicateDataDialogManager.TAG, "handleUserSelection: same note, no need to upload")
            if (canUpload()) {
                val selectedDuplicateData = DuplicateDataDialogManager.buildSelection(selectedNoteId, list)
                if (selectedDuplicateData != null) {
                    this.onResult(manager.currentNoteId, selectedDuplicateData)
                }
            }
            onSuccess()
        }
    }
}
