/*
 * Builds the load-result log message from a Ref holder that is read only when the message is
 * built, so it reflects the holder's value at that moment. That value must be non-null, or the !!
 * throws. The isPreset label carries isDownloaded, and the preload label carries spec.mode.
 */
package com.lorvodex.android.sellavel.internal

import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource
import app.template.TemplateSpec

class TemplateLoadResultLog(
    private val result: Ref.ObjectRef<TemplatePackageSource?>,
    private val spec: TemplateSpec,
) : Function0<String> {
    override fun invoke(): String {
        return StringBuilder()
            .append("loadTemplate: result name=")
            .append(result.element!!.name)
            .append(" version=")
            .append(result.element!!.version)
            .append(" isPreset=")
            .append(result.element!!.isDownloaded)
            .append(" preload=")
            .append(spec.mode)
            .toString()
    }
}
