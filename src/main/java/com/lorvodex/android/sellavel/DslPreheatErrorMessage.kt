/*
 * Builds a Dsl preheat failure message from the name and version in the shared reference, reading
 * it when invoked rather than when constructed.
 */
package com.lorvodex.android.sellavel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource

internal class DslPreheatErrorMessage(private val target: Ref.ObjectRef<TemplatePackageSource>) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return buildString {
            append("Dsl预热失败｜")
            // A null element makes both name and version print as the text null.
            append(target.element?.name)
            append('_')
            append(target.element?.version)
            append('｜')
        }
    }
}
