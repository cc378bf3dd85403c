/*
 * Builds, only when invoked, a "component not found" log message that embeds the given
 * component-tree request.
 */
package com.lorvodex.android.sellavel.kitt.js.module

class ComponentNotFoundLog(request: ElementModule.ComponentTreeRequest) : () -> Any {
    private val params = request

    override fun invoke(): Any {
        return "component not found，param is $params"
    }
}
