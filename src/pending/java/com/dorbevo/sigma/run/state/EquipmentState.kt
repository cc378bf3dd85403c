package com.dorbevo.sigma.run.state

import app.response.BaseResponse
import app.school.dto.ShoesListDto
import app.vo.EquipmentVo
import async.DataResult
import com.airbnb.mvrx.MavericksState

/**
 * Each request keeps its own DataResult, all starting Uninitialized; equipmentsListVo is held
 * apart from the raw list response.
 */
data class EquipmentState(
    val equipmentsListVo: List<EquipmentVo> = emptyList(),
    val equipmentsListAsync: DataResult<BaseResponse<ShoesListDto>> = DataResult.Uninitialized,
    val selectShoesAsync: DataResult<BaseResponse<Any>> = DataResult.Uninitialized,
    val clearShoesAsync: DataResult<BaseResponse<Any>> = DataResult.Uninitialized,
) : MavericksState
