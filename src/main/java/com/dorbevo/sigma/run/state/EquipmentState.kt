package com.dorbevo.sigma.run.state

import app.response.BaseResponse
import app.school.dto.ShoesListDto
import app.vo.EquipmentVo
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MavericksState

/**
 * Each request keeps its own Async, all starting Uninitialized; equipments is held
 * apart from the raw list response.
 */
data class EquipmentState(
    val equipments: List<EquipmentVo> = emptyList(),
    val equipmentsListAsync: Async<BaseResponse<ShoesListDto>> = Uninitialized,
    val selectShoesAsync: Async<BaseResponse<Any>> = Uninitialized,
    val clearShoesAsync: Async<BaseResponse<Any>> = Uninitialized,
) : MavericksState
