package com.sellafen.slytherin.biz_common.fragment.collection

import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

// Emits an empty response in place of a failed share-texts flow.
class ShareTextsFlowLambda : suspend (FlowCollector<BaseResponse<Any?>>, Throwable) -> Unit {
  override suspend fun invoke(
    collector: FlowCollector<BaseResponse<Any?>>,
    cause: Throwable,
  ) {
    // The cause is dropped, so collectors get a response with code 0, success false, an empty
    // message and null data.
    collector.emit(BaseResponse(0, false, "", null))
  }
}
