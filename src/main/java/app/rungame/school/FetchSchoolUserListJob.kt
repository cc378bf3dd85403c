/*
 * Fetches a school's user list for the schoolmate status state. run first dispatches
 * CollectionDispatchFunction(28) as a reducer, then requests the list by school id through the API
 * held by the profile view model. Thrown errors go to FetchSchoolUserListErrorHandler and
 * responses go to FetchSchoolUserListCollector.
 */
package app.rungame.school

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMateStatusViewModel
import com.dorbevo.sigma.run.service.RunGameApi
import kotlinx.coroutines.flow.catch
import app.school.SchoolUserRequest

class FetchSchoolUserListJob(
    private val viewModel: SchoolMateStatusViewModel,
    private val schoolId: String,
) {
    suspend fun run() {
        // The cast is unchecked, so a type mismatch shows up only when the reducer runs.
        @Suppress("UNCHECKED_CAST")
        viewModel.sendAction(CollectionDispatchFunction(28) as (SchoolMateStatusState) -> SchoolMateStatusState)

        val request = SchoolUserRequest(schoolId = schoolId)

        (viewModel.profileViewModel.lazyValue.value as RunGameApi).getSchoolUserList(request)
            .catch { e ->
                FetchSchoolUserListErrorHandler(viewModel).handle(e)
            }
            .collect(FetchSchoolUserListCollector(viewModel))
    }
}
