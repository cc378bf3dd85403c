/*
 * Builds the log line naming a config request's unrecognized valueType, only when invoked.
 */
package com.lorvodex.android.sellavel.kitt.js.module

class UnhandledParamsLogger(@JvmField val params: DslConfigModule.ConfigParams) : Function0<String> {

    override fun invoke(): String {
        return "no handled params.type is " + params.valueType
    }
}
