package com.lorvodex.android.sellavel.internal

import app.canvas.support.DslLogger
import app.template.TemplatePackageSource

internal class TemplatePreloadTask(
    private val template: TemplatePackageSource,
    private val forceLoad: Boolean
): (() -> Unit) {
    override fun invoke() {
        val localTemplateInfo = TemplateLoadHelper.instance.fetchTemplateInfoSafely(template)
        // With forceLoad, unreadable template info is logged and the local template deleted.
        // Otherwise the failure is ignored.
        if (forceLoad && localTemplateInfo == null) {
            DslLogger.error("UnifiedTemplateManager", null, LoadLocalTemplateLog(template))
            //本地模板信息获取失败，删除本地模板
            template.delete()
        }
        return Unit
    }
}
