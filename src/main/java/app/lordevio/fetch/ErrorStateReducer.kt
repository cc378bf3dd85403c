/*
 * Reducer that stores an error as Fail in the LordeVioState field that kind selects.
 */
package app.lordevio.fetch

import com.airbnb.mvrx.Fail
import com.dorbevo.sigma.route.state.LordeVioState

/**
 * 把错误写入对应状态字段。
 */
class ErrorStateReducer(private val kind: Int, private val error: IllegalStateException) : (LordeVioState) -> LordeVioState {
    override fun invoke(state: LordeVioState): LordeVioState = when (kind) {
        // Only kind 0 targets filterGroups, and every other value writes routeCardList.
        0 -> state.copy(filterGroups = Fail(error))
        else -> state.copy(routeCardList = Fail(error))
    }
}
