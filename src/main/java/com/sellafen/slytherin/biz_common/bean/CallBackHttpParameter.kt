/*
 * A result code, a message defaulting to "success" and a nested HTTP value.
 */
package com.sellafen.slytherin.biz_common.bean

internal data class CallBackHttpParameter(
    var result: Int = 0,
    var message: String = "success",
    var value: CallBackHttpValue
)
