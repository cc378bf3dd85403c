/*
 * Deletes one diary entry on the server when invoked. It stores the entry's note id on the
 * fragment and wraps the connect auth API's delete request with NetworkStatsCollector. It then
 * takes one of two paths. On the duplicate path, responses go to deleteDuplSelsaRix and errors go
 * to DeleteDuplicateSportsErrorHandler. On the single path, responses go to deleteSingleSelsaRix
 * and are collected through the view model.
 */
package app.connect.listener

import com.sellafen.slytherin.biz_common.fragment.collection.DispatchingInvoker
import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.state.DataImportState
import app.connect2.DeleteDuplicateSportsErrorHandler
import app.connect2.deleteDuplSelsaRix
import app.connect2.DiaryFilterFlow
import app.connect2.deleteSingleSelsaRix
import app.account3.AccountManager
import app.network6.NetworkStatsCollector
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import app.data.dto.DeleteSelsaRixDto
import app.response.BaseResponse
import app.log.AppLog
import app.connect3.DeleteSelsaRixRequest
import selsarix.SelsaRixVo

/** 删除运动日记 */
class DeleteSelsaRixAction(
    private val dataSource: Int,
    private val fragment: DataImportFragment,
    private val item: SelsaRixVo.SelsaRixInfo?
) : Function1<DataImportState, Unit> {
    override fun invoke(state: DataImportState) {
        val diaryItem = item
        if (diaryItem != null) {
            val noteId = diaryItem.noteId
            // This is set before the request goes out, so the fragment already holds this note id
            // while the delete is in flight.
            fragment.pendingEventKey = noteId
            val model = fragment.viewModel
            val isDupl = diaryItem.isDuplicateHandled
            val repository = model.repository
            val tag = model.logTag
            // The duplicate path needs isDuplicateHandled to be exactly true and the source to be
            // -1. Null or false, or true with any other source such as 3, takes the single path.
            if (isDupl == true && dataSource == -1) {
                AppLog.logInfo(tag, "deleteSelsaRix-deleteDuplSelsaRix")
                val userId = AccountManager.getUserId2()
                val request = DeleteSelsaRixRequest(noteId)
                val responseFlow = NetworkStatsCollector.wrapFlow(repository.connectAuthApi.deleteSelsaRix(request), null)
                val deleteFlow = responseFlow.onEach { deleteDuplSelsaRix(model, userId, diaryItem, it) }
                // This path launches straight in viewModelScope. The single path goes through
                // execute with a filter on the requesting user.
                deleteFlow.catch(
                    DeleteDuplicateSportsErrorHandler(model, null) as suspend FlowCollector<BaseResponse<DeleteSelsaRixDto>>.(Throwable) -> Unit
                ).launchIn(model.viewModelScope)
            } else {
                AppLog.logInfo(
                    tag,
                    "deleteSelsaRix-deleteSingleSelsaRix: isDupl = $isDupl, dataSource = $dataSource"
                )
                // The requesting user's id goes to DiaryFilterFlow together with the delete flow.
                val userId = AccountManager.getUserId2()
                val request = DeleteSelsaRixRequest(noteId)
                val responseFlow = NetworkStatsCollector.wrapFlow(repository.connectAuthApi.deleteSelsaRix(request), null)
                val deleteFlow = responseFlow.onEach { deleteSingleSelsaRix(model, userId, diaryItem, it) }
                // The filtered flow is collected through the view model, with DispatchingInvoker
                // code 2 as the second handler.
                model.collect(
                    DiaryFilterFlow(deleteFlow, userId),
                    DispatchingInvoker(model, 2)
                )
            }
        } else {
            // With no entry, no request is sent and pendingEventKey keeps its previous value.
            Toaster.showLong("笔记ID为空")
        }
    }
}
