package app.school

import app.response.BaseResponse
import app.school3.SchoolUserRankingResponse
import com.airbnb.mvrx.Async
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState

/**
 * Stores the school user ranking request's progress ([SchoolUserRankState.schoolUserRankAsync])
 * as the request runs; the displayed list is left as it is. [caseIndex] is the index the caller
 * numbers its reducers by.
 */
class SchoolRankReducer(
    val caseIndex: Int
) : (SchoolUserRankState, Async<BaseResponse<SchoolUserRankingResponse>>) -> SchoolUserRankState {
    override fun invoke(
        state: SchoolUserRankState,
        async: Async<BaseResponse<SchoolUserRankingResponse>>
    ): SchoolUserRankState = state.copy(schoolUserRankAsync = async)
}
