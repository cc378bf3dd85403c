package com.lorvodex.android.sellavel.internal

import app.template.TemplatePackageSource

class LoadLocalTemplateLog(val templateInfo: TemplatePackageSource) : () -> Any {
    /**
     * The message is built only when invoked: the prefix, then the template key (name_version).
     */
    override fun invoke(): Any {
        return "loadLocalTemplate: templateInfo is null for ${templateInfo.name}_${templateInfo.version}"
    }
}
