/*
 * HTTP response data: status defaulting to 200, optional headers and a required body string.
 */
package com.sellafen.slytherin.biz_common.bean

internal data class CallBackHttpValueValue(
    var status: Int = 200,
    var headers: Map<String, Any>? = null,
    var body: String
)
