/*
 * Mutable callback result defaulting to code 0, message "success", no value.
 */
package com.sellafen.slytherin.biz_common.bean

data class CallBackValueStr(
    var result: Int = 0,
    var message: String = "success",
    var value: String? = null
)
