/*
 * Wraps a flow collector and passes each school summary response to it unchanged, for
 * schoolSummaryFallback.
 */
package app.school

import kotlinx.coroutines.flow.FlowCollector
import app.response.BaseResponse

class FallbackCollector(
    private val collector: FlowCollector<BaseResponse<SchoolSummaryResponse>>
) : FlowCollector<BaseResponse<SchoolSummaryResponse>> {
    override suspend fun emit(value: BaseResponse<SchoolSummaryResponse>) {
        collector.emit(value)
    }
}
