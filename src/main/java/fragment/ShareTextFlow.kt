/*
 * Turns each share-text response into the one template whose code is single_fragment_share_text,
 * with one value per upstream item. collect wraps the downstream collector with that fixed key.
 */
package fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.response.BaseResponse
import app.share8.ShareTemplateItem
import app.share8.ShareTextResponse

class ShareTextFlow(
    private val upstream: Flow<BaseResponse<ShareTextResponse>>
) : Flow<ShareTemplateItem?> {
    private val key = "single_fragment_share_text"

    override suspend fun collect(collector: FlowCollector<ShareTemplateItem?>) {
        upstream.collect(ShareTextCollector(collector, key))
    }

    class ShareTextCollector<T>(
        private val downstream: FlowCollector<ShareTemplateItem?>,
        private val key: String
    ) : FlowCollector<T> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) {
            val resp = (value as BaseResponse<ShareTextResponse>)
            val list = resp.data?.shareTemplateList
            // Emits null when data, the list or a match is missing. The success flag is not
            // checked, and the first match wins.
            downstream.emit(list?.find { it?.templateCode == key })
        }
    }
}
