/*
 * Forwards each user-school response unchanged to a wrapped flow collector.
 */
package app.school

import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class UserSchoolInfoCollector(private val collector: FlowCollector<BaseResponse<UserSchoolResponse>>) : FlowCollector<BaseResponse<UserSchoolResponse>> {
    override suspend fun emit(value: BaseResponse<UserSchoolResponse>) {
        // Exceptions from the wrapped emit propagate back to the upstream flow.
        collector.emit(value)
    }
}
