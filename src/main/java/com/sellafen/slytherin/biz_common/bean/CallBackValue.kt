/*
 * A result code, a "success" message and an optional mutable map of values.
 */
package com.sellafen.slytherin.biz_common.bean

internal data class CallBackValue(
    var result: Int = 0,
    var message: String = "success",
    var value: MutableMap<String, Any>? = null
)
