/*
 * Runs the safe info fetch on the source held in a Ref, read at invocation time; a null element
 * throws at the !!.
 */
package com.lorvodex.android.sellavel.internal

import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource

class TemplateReleaseTask(
    private val result: Ref.ObjectRef<TemplatePackageSource?>,
) : Function0<Unit> {
    override fun invoke() {
        TemplateLoadHelper.instance.fetchTemplateInfoSafely(result.element!!)
    }
}
