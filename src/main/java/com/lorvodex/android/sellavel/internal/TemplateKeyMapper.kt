package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

/**
 * Maps each template entity to its nameAndVersion string.
 */
class TemplateKeyMapper : Function1<TemplateEntity, String> {
    override fun invoke(template: TemplateEntity): String {
        return template.nameAndVersion
    }
}
