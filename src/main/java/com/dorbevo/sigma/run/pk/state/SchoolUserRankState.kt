/*
 * Mavericks state keeping a rank list next to an Async response, which starts Uninitialized and
 * can become Loading, Success or Fail.
 */
package com.dorbevo.sigma.run.pk.state

import app.school3.SchoolUserRankingResponse
import app.response.BaseResponse
import app.vo.SchoolUserRankVo
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.Async

data class SchoolUserRankState(
    val schoolUserList: List<SchoolUserRankVo> = emptyList(), // 排行榜数据
    val schoolUserRankAsync: Async<BaseResponse<SchoolUserRankingResponse>> = Uninitialized
) : MavericksState
