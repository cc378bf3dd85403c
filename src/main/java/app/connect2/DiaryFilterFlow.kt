/*
 * Wraps a delete-response flow so that each response reaches the downstream collector only while
 * the current user id equals filterValue; any other response is dropped without notice. Each
 * collect call collects source again through a new DiaryFilterCollector.
 */
package app.connect2

import app.account3.AccountManager
import app.data.dto.DeleteSelsaRixDto
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiaryFilterFlow(
    private val source: Flow<BaseResponse<DeleteSelsaRixDto>>,
    private val filterValue: String,
) : Flow<BaseResponse<DeleteSelsaRixDto>> {

    override suspend fun collect(
        collector: FlowCollector<BaseResponse<DeleteSelsaRixDto>>,
    ) {
        // The user check runs at every emission rather than once here, so a user switch during
        // collection stops the later responses.
        source.collect(DiaryFilterCollector(collector, filterValue))
    }

    private class DiaryFilterCollector(
        private val downstream: FlowCollector<BaseResponse<DeleteSelsaRixDto>>,
        private val filterValue: String,
    ) : FlowCollector<BaseResponse<DeleteSelsaRixDto>> {

        override suspend fun emit(value: BaseResponse<DeleteSelsaRixDto>) {
            // Only pass on responses while the requesting user is still the current one
            if (AccountManager.getUserId2() == filterValue) {
                downstream.emit(value)
            }
        }
    }
}
