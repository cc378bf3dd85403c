/*
 * Builds a preload-task failure message from the referenced template's name and version plus the
 * error. The reference is read at invocation, so later changes to it show up in the message.
 */
package com.lorvodex.android.sellavel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource

internal class PreLoadTaskErrorMessage(
    private val target: Ref.ObjectRef<TemplatePackageSource?>,
    private val error: Throwable
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return buildString {
            append("PreLoadTask执行异常|")
            append(target.element?.name)
            append('_')
            append(target.element?.version)
            append('｜')
            // Appends the throwable's toString, which is its class name and message, not its stack
            // trace.
            append(error)
        }
    }
}
