/*
 * Passes each withdraw-school response straight through to the wrapped collector, unchanged and in
 * order.
 */
package app.school

import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

class WithdrawSchoolCollector(private val collector: FlowCollector<BaseResponse<Any?>>) : FlowCollector<BaseResponse<Any?>> {
    override suspend fun emit(value: BaseResponse<Any?>) {
        collector.emit(value)
    }
}
