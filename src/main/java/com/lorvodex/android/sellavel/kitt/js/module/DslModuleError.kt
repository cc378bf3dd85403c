/*
 * Unchecked error that modules throw to report a failure code; msg doubles as the exception
 * message.
 */
package com.lorvodex.android.sellavel.kitt.js.module

class DslModuleError(internal val code: Int, val msg: String) : RuntimeException(msg) {

    companion object {
        const val DSL_MODULE_ERROR = -1
        const val DSL_MODULE_PARAMS_ERROR = -2

        const val DSL_MODULE_METHOD_NOT_FOUND = -10003
    }
}
