/*
 * Applies one update, chosen by the integer code given at construction, to a pair of untyped
 * arguments. Codes 0–3 treat param1 as CommonConnectState and code 5 treats it as
 * RunningNoteState, returning a copy with one Async field replaced. Code 4 and any other code run
 * a side effect and return Unit. Callers must pass argument types that match the code, since each
 * branch casts them and a mismatch throws ClassCastException.
 */
package app.connect2

import app.dispatch4.PopupPermission
import app.dispatch4.PopupScheduler
import com.airbnb.mvrx.Async
import app.response.BaseResponse
import app.data.dto.CommonUrlRespDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.run.fragment.SaveBitmapFailureToast
import com.dorbevo.sigma.run.fragment.SaveBitmapToastLambda
import com.dorbevo.sigma.run.state.RunningNoteState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ConnectState 状态更新器
 */
@Suppress("UNCHECKED_CAST")
class ConnectStateReducer(private val type: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(param1: Any?, param2: Any?): Any {
        // Example: ConnectStateReducer(3).invoke(state, async) returns state.copy(authURLAsync =
        // async) and leaves state itself unchanged.
        return when (type) {
            CHECK_SYNC_TIME_UI -> {
                val state = param1 as CommonConnectState
                val dataResult = param2 as Async<BaseResponse<SyncStatusDto>>
                state.copy(syncStatusAsync = dataResult)
            }
            EDIT_SUCCESS_UI -> {
                val state = param1 as CommonConnectState
                val result = param2 as Async<BaseResponse<ThirdPartyAuthRespDto>>
                state.copy(commonWebViwConnectResultAsync = result)
            }
            // Writes the same commonWebViwConnectResultAsync field as EDIT_SUCCESS_UI.
            RECORD_LIST_UI -> {
                val state = param1 as CommonConnectState
                val result = param2 as Async<BaseResponse<ThirdPartyAuthRespDto>>
                state.copy(commonWebViwConnectResultAsync = result)
            }
            DATA_OPERATION_UI -> {
                param1 as CommonConnectState
                val result = param2 as Async<BaseResponse<CommonUrlRespDto>>
                param1.copy(authURLAsync = result)
            }
            QUIT_GAME -> {
                // This local shadows the constructor's type code; here it is only the string
                // checked for emptiness.
                val type = param1 as String?
                val align = param2 as Boolean
                // The success toast shows only when align is true and the string is non-empty;
                // ("x", false) or (null, true) falls to the failure toast.
                if (align && !type.isNullOrEmpty()) {
                    // Launches in a new main-thread scope, so invoke returns Unit before the toast
                    // block runs.
                    CoroutineScope(Dispatchers.Main).launch(block = SaveBitmapToastLambda(null) as suspend CoroutineScope.() -> Unit)
                } else {
                    CoroutineScope(Dispatchers.Main).launch(block = SaveBitmapFailureToast(null) as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            RUNNING_NOTE_STATE -> {
                val note = param1 as RunningNoteState
                val result = param2 as Async<Nothing>
                note.copy(publishAsync = result)
            }
            else -> {
                // Every code outside 0–5 lands here. param1 must be a String and param2 a
                // (PopupPermission) -> Unit.
                PopupScheduler.commit(param1 as String, param2 as Function1<PopupPermission, Unit>)
                Unit
            }
        }
    }
    
    companion object {
        /**
         * The codes are private, so callers pass the raw Int values to the constructor.
         */
        private const val CHECK_SYNC_TIME_UI = 0
        private const val EDIT_SUCCESS_UI = 1
        private const val RECORD_LIST_UI = 2
        private const val DATA_OPERATION_UI = 3
        private const val QUIT_GAME = 4
        private const val RUNNING_NOTE_STATE = 5
    }
}
