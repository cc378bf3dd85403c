/*
 * Mavericks state for choosing a school: the school names to show and the async status of the
 * school-list request, which starts Uninitialized.
 */
package com.dorbevo.sigma.run.state.school

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import app.school.dto.SchoolListDto
import app.response.BaseResponse
import app.vo.SchoolNamesVo

data class SchoolSelectState(
    val schoolNameList: List<SchoolNamesVo> = emptyList(),
    val schoolListAsync: Async<BaseResponse<SchoolListDto>> = Uninitialized
) : MavericksState
