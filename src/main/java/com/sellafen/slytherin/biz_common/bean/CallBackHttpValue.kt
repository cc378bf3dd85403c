/*
 * An HTTP response value paired with a result code that defaults to 0.
 */
package com.sellafen.slytherin.biz_common.bean

internal data class CallBackHttpValue(
    var result: Int = 0,
    var value: CallBackHttpValueValue
)
