/*
 * Acts as a two-argument function whose behaviour is fixed by the index passed at construction, so
 * one class can serve several unrelated callers. invoke first casts both arguments to the types
 * its branch expects, so a mismatch throws ClassCastException before anything else runs. State
 * branches return a copy of the incoming state with the second argument stored in one async field,
 * and the original state is left unchanged. Branch 1 copies text to the clipboard and shows a
 * toast, while branches 0 and 5 do nothing beyond their casts and return Unit.
 */
package app.state.reducer

import app.response.BaseResponse
import com.blankj.utilcode.util.ClipboardUtils
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.run.recovery.runtime.RecoveryScope
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import com.dorbevo.sigma.run.viewmodel.school.SchoolSelectViewModel
import run.recovery.RunRecoveryIncidentOutcome

/**
 * index selects the branch for every call: 0 to 5 have their own cases, and any other value,
 * negatives included, goes to the school list case.
 */
class MixedStateUpdater(private val index: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (index) {
            0 -> {
                val showTypeName = p1 as String
                val curentTypeName = p2 as String
                Unit
            }
            // Copies the text first, then shows the success toast from resources, and returns true
            // after both calls.
            1 -> {
                val content = p1 as String
                val contentSize = p2 as Int
                ClipboardUtils.copyText(content)
                Toaster.showShort(R.string.aiChat_copySuccess)
                true
            }
            2 -> {
                val firstState = p1 as CommonConnectState
                // Type erasure means only Async itself is checked at runtime, so a wrong payload
                // type fails later, when the value is read.
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<List<AppStatusDto>>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(appStatusAsync = asyncValue)
            }
            3 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ThirdPartyAuthRespDto>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(commonWebViwConnectResultAsync = asyncValue)
            }
            4 -> {
                val firstState = p1 as GarminConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<List<AppStatusDto>>>
                val companion = GarminConnectViewModel.Companion
                val initconnet = firstState.copy(appStatusAsync = asyncValue)
                initconnet
            }
            5 -> {
                val scope = p1 as RecoveryScope
                val outcome = p2 as RunRecoveryIncidentOutcome
                Unit
            }
            else -> {
                val firstState = p1 as SchoolSelectState
                @Suppress("UNCHECKED_CAST")
                val asyncValue = p2 as com.airbnb.mvrx.Async<Nothing>
                val companion = SchoolSelectViewModel.Companion
                val initconnet = firstState.copy(schoolListAsync = asyncValue)
                initconnet
            }
        }
    }
}
