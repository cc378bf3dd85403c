/*
 * Turns a template entity into a package source. When prefetch is requested or view preload is
 * enabled, it warms that template's info before returning the source. The source is returned
 * whether or not the warm-up ran, and it is null when the factory yields none. Expired sources are
 * never warmed.
 */
package com.lorvodex.android.sellavel.internal

import android.os.Looper
import app.config2.DslExpUtils
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.template.TemplateEntity
import app.template.TemplatePackageSource
import app.template.TemplateSourceFactory

class TemplateLoadAndPrefetch(
    private val prefetch: Boolean,
    private val force: Boolean,
) : Function1<TemplateEntity, TemplatePackageSource?> {
    override fun invoke(template: TemplateEntity): TemplatePackageSource? {
        val templateInfo = TemplateSourceFactory.create(template)
        // Every created source starts flagged as not downloaded, before any warm-up runs.
        templateInfo?.isDownloaded = false
        if (templateInfo != null && !templateInfo.isExpired() && (prefetch || DslExpUtils.isViewPreloadEnabled())) {
            // On the main thread the fetch is deferred to a background TemplatePreloadTask so it
            // does not block; on other threads it runs synchronously.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                MainThreadDispatcher.runInBackground(
                    TemplatePreloadTask(templateInfo, force),
                )
            } else {
                val card = TemplateLoadHelper.instance.fetchTemplateInfoSafely(templateInfo)
                // With force set, a failed fetch deletes the source, but the deleted source is
                // still returned to the caller.
                if (force && card == null) {
                    templateInfo.delete()
                    val logTask = DslLogger.DslErrorTask(
                        "UnifiedTemplateManager",
                        null,
                        TemplateMissingLog(templateInfo),
                    )
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }
            }
        }
        return templateInfo
    }
}
