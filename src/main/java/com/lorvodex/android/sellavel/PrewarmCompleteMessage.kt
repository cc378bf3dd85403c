/*
 * Builds the log text for a finished Dsl prewarm as the prefix followed by name_version, read from
 * the shared reference each time it is invoked, not when the message is created.
 */
package com.lorvodex.android.sellavel

import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource

/**
 * Dsl预热完成。
 *
 * @param templatePackageSource 已完成预热的模板。
 */
class PrewarmCompleteMessage(private val templatePackageSource: Ref.ObjectRef<TemplatePackageSource>) : () -> String {
    override fun invoke(): String {
        val stringBuilder = StringBuilder("Dsl预热完成｜")
        stringBuilder.append(templatePackageSource.element.name).append('_')
        return stringBuilder.append(templatePackageSource.element.version).toString()
    }
}
