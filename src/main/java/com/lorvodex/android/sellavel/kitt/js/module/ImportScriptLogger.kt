/*
 * Builds a log line for an importScript token bind; the text is created only when invoked.
 */
package com.lorvodex.android.sellavel.kitt.js.module

class ImportScriptLogger(@JvmField val params: DslMibeToModule.TokenBindRequest) : Function0<String> {
    override fun invoke(): String {
        return "---importScript bindToken--" + params.token
    }
}
