/*
 * Turns a stream of fragment-detail responses into a stream of fragment responses, with exactly
 * one mapped response per upstream item. Each collect call subscribes to upstream again and wraps
 * the downstream collector, which unwraps and checks each item.
 */
package fragment

import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import app.util.FragmentDetailData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.response.BaseResponse

class FragmentDetailFlow(
    private val upstream: Flow<BaseResponse<FragmentDetailData>>
) : Flow<BaseResponse<FragmentDto>> {
    override suspend fun collect(collector: FlowCollector<BaseResponse<FragmentDto>>) {
        upstream.collect(FragmentDetailCollector(collector))
    }

    class FragmentDetailCollector<T>(
        private val downstream: FlowCollector<BaseResponse<FragmentDto>>
    ) : FlowCollector<T> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) {
            // The cast is unchecked, so emit assumes every value is a BaseResponse of
            // FragmentDetailData.
            var response = value as BaseResponse<FragmentDetailData>
            // All three outcomes keep the upstream code. A failure passes msg through with null
            // data. Success needs a fragment with a non-null fragmentId. Anything else is a
            // failure whose message tells a missing id apart from a missing body.
            var result: BaseResponse<FragmentDto> = if (!response.success) {
                BaseResponse(response.code, false, response.msg, null)
            } else {
                response.data?.fragment?.takeIf { it.fragmentId != null }?.let {
                    BaseResponse(response.code, true, response.msg, it)
                } ?: response.data?.fragment?.let {
                    BaseResponse(response.code, false, "fragmentId is null, data=${response.data}", null)
                } ?: BaseResponse(response.code, false, "fragment body is null", null)
            }

            downstream.emit(result)
        }
    }
}
