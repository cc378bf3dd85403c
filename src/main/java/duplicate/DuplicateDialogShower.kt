/*
 * Receives the duplicate list fetched by DuplicateDataDialogManager and, while canShowDialog
 * allows it, shows a DuplicateDataSelectorDialog carrying that list and the scene type. It first
 * moves the manager's currentNoteId to the note flagged primaryDuplicateNote. UserSelectionHandler
 * then compares the user's pick against that note. The dialog's confirm callback checks
 * canShowDialog again before passing the chosen id on.
 */
package duplicate

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.log.AppLog
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import selsarix.SelsaRixVo

internal class DuplicateDialogShower(
    private val canShowDialog: () -> Boolean,
    private val manager: DuplicateDataDialogManager,
    private val fragmentManager: FragmentManager,
    private val sceneType: Int,
    private val onSelected: (String, selsarix.SelsaRixVo.SelsaRixInfo) -> Unit
) : (List<SelsaRixVo.SelsaRixInfo?>) -> Unit {
    override fun invoke(allDuplicateList: List<SelsaRixVo.SelsaRixInfo?>) {
        if (canShowDialog()) {
            val topDuplicateNote = allDuplicateList.find { it?.primaryDuplicateNote == true }
            // If no entry is flagged primary, currentNoteId keeps the id given to
            // showSelectDialog.
            manager.currentNoteId = topDuplicateNote?.noteId ?: manager.currentNoteId
            val handleUserSelection = UserSelectionHandler(manager, canShowDialog, allDuplicateList, onSelected)
            // Showing a fragment after its state is saved throws, so saved state or an empty list
            // only logs an error.
            if (!fragmentManager.isStateSaved && allDuplicateList.isNotEmpty()) {
                // 已有弹窗时不再重复显示
                if (fragmentManager.findFragmentByTag("DuplicateDataSelectorDialog") == null) {
                    AppLog.logInfo(
                        DuplicateDataDialogManager.TAG,
                        "showDataSelectorDialog: allSportDiarylist.size=" + allDuplicateList.size
                    )
                    // Any exception while building or showing the dialog is logged and swallowed,
                    // so the fetch flow keeps running.
                    try {
                        val dialog = DuplicateDataSelectorDialog()
                        val bundle = Bundle()
                        // The list is copied into an ArrayList because putSerializable takes a
                        // Serializable and a plain List is not one.
                        bundle.putSerializable("arg_duplicate_data", ArrayList(allDuplicateList))
                        bundle.putInt("arg_scene_data", sceneType)
                        dialog.arguments = bundle
                        dialog.onConfirm = { noteId, onSuccess, onError ->
                            if (canShowDialog()) {
                                handleUserSelection(noteId, onSuccess, onError)
                            }
                        }
                        dialog.show(fragmentManager, "DuplicateDataSelectorDialog")
                    } catch (e: Exception) {
                        AppLog.logError(
                            DuplicateDataDialogManager.TAG,
                            "Failed to show duplicate data dialog: ${e.message}",
                            e
                        )
                    }
                }
            } else {
                AppLog.logError(
                    DuplicateDataDialogManager.TAG,
                    "FragmentManager state is saved or data is empty, skip showing dialog"
                )
            }
        }
    }
}
