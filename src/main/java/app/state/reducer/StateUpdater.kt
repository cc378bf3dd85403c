/*
 * Dispatches on the constructor index to one of several two-argument operations, casting both
 * arguments first so that a wrong type throws ClassCastException. Most branches return a copy of a
 * connect or equipment state with the second argument stored in one field. Branch 5 works
 * differently: it reads a Boolean setting by key with a fallback default and returns that value.
 * Branch 0 only checks that both arguments are lists and returns Unit.
 */
package app.state.reducer

import app.config5.ConfigHolder
import app.media3.BooleanTypeToken
import app.response.BaseResponse
import app.school.dto.ShoesListDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.run.state.EquipmentState
import com.dorbevo.sigma.run.viewmodel.EquipmentViewModel

class StateUpdater(private val index: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (index) {
            0 -> {
                val classList = p1 as List<*>
                val homeEquipmentList = p2 as List<*>
                Unit
            }
            // Branches 1 and 2 apply the same update to commonWebViwConnectResultAsync.
            1 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ThirdPartyAuthRespDto>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(commonWebViwConnectResultAsync = asyncValue)
            }
            2 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ThirdPartyAuthRespDto>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(commonWebViwConnectResultAsync = asyncValue)
            }
            3 -> {
                val firstState = p1 as GaochiConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<SyncStatusDto>>
                val companion = GaochiConnectViewModel.Companion
                (firstState).copy(syncStatusAsync = asyncValue)
            }
            // Unlike the other state branches, this one stores a plain Boolean in initConnect
            // rather than an Async.
            4 -> {
                val firstState = p1 as GarminConnectState
                val asyncValue = p2 as Boolean
                val companion = GarminConnectViewModel.Companion
                val initconnet = firstState.copy(initConnect = asyncValue)
                initconnet
            }
            5 -> {
                val key = p1 as String
                // The result of getValueByType is cast to Boolean, so a null or non-Boolean return
                // throws instead of producing a value.
                val defaultValue = p2 as Boolean
                // 按 key 读取布尔值
                ConfigHolder.instance.getValueByType(defaultValue, key, BooleanTypeToken().type) as Boolean
            }
            else -> {
                // Every index outside 0 to 5 lands here and replaces equipmentsListAsync.
                val firstState = p1 as EquipmentState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ShoesListDto>>
                val companion = EquipmentViewModel.Companion
                firstState.copy(
                    equipmentsListAsync = asyncValue,
                )
            }
        }
    }
}
