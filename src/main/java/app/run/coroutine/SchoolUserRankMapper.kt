/*
 * Reduces a rank state by copying it with its first property replaced by the view model's current
 * items, leaving the rest unchanged.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel

class SchoolUserRankMapper(
    private val viewModel: SchoolRunListViewModel
) : (SchoolUserRankState) -> SchoolUserRankState {
    override fun invoke(state: SchoolUserRankState): SchoolUserRankState {
        return state.copy(viewModel.items)
    }
}
