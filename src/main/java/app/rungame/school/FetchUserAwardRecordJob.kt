/*
 * Fetches the user's award record. run dispatches CollectionDispatchFunction(27) first, then
 * collects the school API's award-record flow. Thrown errors go to
 * FetchUserAwardRecordErrorHandler and responses go to FetchUserAwardRecordCollector.
 */
package app.rungame.school

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolLuckHomeViewModel
import kotlinx.coroutines.flow.catch

class FetchUserAwardRecordJob(private val viewModel: SchoolLuckHomeViewModel) {
    suspend fun run() {
        @Suppress("UNCHECKED_CAST")
        viewModel.sendAction(CollectionDispatchFunction(27) as (SchoolLuckyHomeState) -> SchoolLuckyHomeState)

        // The call takes no arguments, so the request carries no school id from this job.
        viewModel.schoolViewModel.schoolApi.fetchUserAwardRecord()
            .catch { e ->
                FetchUserAwardRecordErrorHandler(viewModel).handle(e)
            }
            .collect(FetchUserAwardRecordCollector(viewModel))
    }
}
