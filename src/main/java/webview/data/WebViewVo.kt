package webview.data

import app.response.BaseResponse

data class WebViewVo(
    val data: BaseResponse<Any>,
)
