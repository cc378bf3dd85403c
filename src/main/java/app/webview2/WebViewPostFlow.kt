package app.webview2

import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import webview.data.WebViewVo

// WebView POST request response converter
// Converts raw data flow to WebViewVo format
class WebViewPostFlow(val upstream: Flow<*>) : Flow<WebViewVo<BaseResponse<Any?>?>> {
    override suspend fun collect(collector: FlowCollector<WebViewVo<BaseResponse<Any?>?>>) {
        // Each collection re-collects upstream and maps every value one to one.
        upstream.collect(WebViewPostCollector<Any?>(collector))
    }
}

// Inner flow collector for WebView POST responses
class WebViewPostCollector<T>(
    val downstream: FlowCollector<WebViewVo<BaseResponse<Any?>?>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value passes through as WebViewVo with null data. A value that is not a
        // BaseResponse throws.
        val response = value as BaseResponse<Any?>?
        downstream.emit(WebViewVo(data = response))
    }
}
