/*
 * Loads the user's shoes and selects or clears one of them, keeping each server call's progress in
 * EquipmentState as an Async value. The calls go through Mavericks' execute, which posts Loading
 * and then Success or Fail. The factory builds a SportsApi from the "edith" service and wraps it
 * in an EquipmentRepository; both methods call repository.api directly.
 */
package com.dorbevo.sigma.run.viewmodel

import app.emoji.EquipmentRepository
import app.config.AppConfigHolder
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.service.SportsApi
import com.dorbevo.sigma.run.state.EquipmentState
import app.request.ShoesListRequest
import app.request.SelectShoesRequest
import app.run.coroutine.EquipmentStateReducer

class EquipmentViewModel(
    state: EquipmentState,
    @JvmField val repository: EquipmentRepository
) : MavericksViewModel<EquipmentState>(state) {

    init {
        // 结果未使用
        EquipmentViewModel::class.simpleName
    }

    companion object : MavericksViewModelFactory<EquipmentViewModel, EquipmentState> {
        override fun create(viewModelContext: ViewModelContext, state: EquipmentState): EquipmentViewModel {
            val sportsApi = AppConfigHolder.getService("edith").create(SportsApi::class.java)
            return EquipmentViewModel(state, EquipmentRepository(sportsApi))
        }

        override fun initialState(viewModelContext: ViewModelContext): EquipmentState {
            return EquipmentState()
        }
    }

    /** Loads the user's shoes for [request] into equipmentsListAsync. */
    fun getShoesList(request: ShoesListRequest) {
        repository.api.getShoesList(request).execute { copy(equipmentsListAsync = it) }
    }

    /** Selects (1) or clears (2) the shoes of [request]; the result goes to selectShoesAsync or clearShoesAsync. */
    fun setSelectedShoes(request: SelectShoesRequest, selectType: Int) {
        // Unlike getShoesList, the state update lives in EquipmentStateReducer rather than an
        // inline copy lambda.
        repository.api.setSelectedShoes(request).execute(reducer = EquipmentStateReducer(selectType))
    }

}
