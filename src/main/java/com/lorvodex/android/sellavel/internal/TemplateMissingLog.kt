package com.lorvodex.android.sellavel.internal

import app.template.TemplatePackageSource

// Log message for a local template without template info
internal class TemplateMissingLog(private val template: TemplatePackageSource) : (() -> Any) {
    /**
     * The message text is built only when this function is invoked.
     */
    override fun invoke(): Any {
        return "loadLocalTemplate: templateInfo is null for ${template.name}_${template.version}"
    }
}
