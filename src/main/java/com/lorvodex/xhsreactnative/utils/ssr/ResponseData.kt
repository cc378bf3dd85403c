package com.lorvodex.xhsreactnative.utils.ssr

import com.facebook.react.infra.UISequenceData

/**
 * The server-side-render answer for a page: code 0 is success; data holds the render sequence,
 * the dimensions it was rendered for and the page's server data.
 */
data class ResponseData(
    val code: Int = 0,
    val data: SsrData? = null
) {
    data class SsrData(
        val renderSequence: ArrayList<UISequenceData>? = null,
        val dimensions: Dimensions? = null,
        val serverData: String? = null
    )
}
