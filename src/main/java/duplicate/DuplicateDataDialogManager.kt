package duplicate

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.airbnb.epoxy.EpoxyRecyclerView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import selsarix.SelsaRixVo

/**
 * 重复数据弹窗管理器
 */
internal class DuplicateDataDialogManager(repository: DuplicateDataRepository, val scope: LifecycleCoroutineScope) {

    /**
     * Exposed only as the DuplicateDataSource interface.
     */
    val repository: DuplicateDataSource = repository

    /** 当前笔记id */
    var currentNoteId: String = ""

    /**
     * 显示重复数据选择弹窗
     * @param fragmentManager FragmentManager，用于显示弹窗。
     * @param curNoteId 当前笔记id，用于获取重复数据
     * @param canShowDialog 条件回调(canShowDialog)，为 false 时不显示弹窗。
     * @param onSelected 选择结果回调，两个参数分别为 topNoteId和合并后的运动数据。
     * @param sceneType 场景类型。
     */
    fun showSelectDialog(
        fragmentManager: FragmentManager,
        curNoteId: String?,
        canShowDialog: () -> Boolean,
        onSelected: (String, SelsaRixVo.SelsaRixInfo) -> Unit,
        sceneType: Int
    ) {
        // A null id or a false condition skips both the fetch and the change to currentNoteId.
        if (curNoteId == null || !canShowDialog()) return
        AppLog.logInfo(TAG, "showSelectDialog: curNoteId=$curNoteId")
        currentNoteId = curNoteId
        val callback = DuplicateDialogShower(canShowDialog, this, fragmentManager, sceneType, onSelected)
        val flow = repository.fetchDuplicateData(curNoteId)
        // Error results are dropped, so the dialog only ever sees Success. A null list becomes
        // empty, and the shower then logs and skips.
        flow.onEach { result ->
            if (result is FetchResult.Success) {
                callback(result.allDuplicateList ?: emptyList())
            }
        }.launchIn(scope)
    }

    /**
     * 持有 RecyclerView 的辅助类
     */
    internal class RecyclerViewHolder(recyclerView: EpoxyRecyclerView) {
        @JvmField val recyclerView: RecyclerView = recyclerView
        @JvmField var savedPosition: Int = 0
        @JvmField var savedOffset: Int = 0
    }

    companion object {

        /**
         * 构建用户选中的运动数据
         * @param selectedNoteId 选中的笔记ID
         * @param duplicateList 所有重复数据列表
         * @return 合并后的运动数据
         */
        fun buildSelection(
            selectedNoteId: String?,
            duplicateList: List<SelsaRixVo.SelsaRixInfo?>?
        ): SelsaRixVo.SelsaRixInfo? {
            if (selectedNoteId == null || duplicateList.isNullOrEmpty()) return null

            // For ids [A, B, C] with B selected, the result is B with duplicateDataList [A, C] and
            // primaryDuplicateNote true. An id not in the list yields null.
            val selected = duplicateList.firstOrNull { it?.noteId == selectedNoteId } ?: return null
            val others = duplicateList.filterNotNull().filter { it.noteId != selectedNoteId }

            return selected.copy(
                duplicateDataList = others,
                primaryDuplicateNote = true,
            )
        }

        const val TAG = "DuplicateDataDialogManager"
    }
}
