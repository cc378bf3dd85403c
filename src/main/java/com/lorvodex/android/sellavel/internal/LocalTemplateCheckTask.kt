/*
 * Fetches a template package's info through the safe fetch path. When forced checking gets nothing
 * back, it logs an error and deletes the package. The log task goes through MainThreadDispatcher's
 * background path when DslLogger.enabled is set, and runs inline otherwise.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.template.TemplatePackageSource

class LocalTemplateCheckTask(
    private val templateInfo: TemplatePackageSource,
    private val forceCheck: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        val card = TemplateLoadHelper.instance.fetchTemplateInfoSafely(templateInfo)
        // Without forceCheck a null result is ignored and the package is kept.
        if (forceCheck && card == null) {
            val logTask = DslLogger.DslErrorTask("TemplateManager", null) {
                "loadLocalTemplate: templateInfo is null for ${templateInfo.name}_${templateInfo.version}"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            templateInfo.delete()
        }
    }
}
