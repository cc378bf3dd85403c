/*
 * Builds the log message for missing template info, naming the package as name_version; for
 * example, a package named card at version 3 gives card_3.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplatePackageSource

class LocalTemplateMissingLogAlt(
    private val templateInfo: TemplatePackageSource,
) : Function0<String> {
    override fun invoke(): String {
        return "loadLocalTemplate: templateInfo is null for ${templateInfo.name}_${templateInfo.version}"
    }
}
