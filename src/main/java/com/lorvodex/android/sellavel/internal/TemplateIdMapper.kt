package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

// Maps a TemplateEntity to its nameAndVersion
internal object TemplateIdMapper : (TemplateEntity) -> String {
    override fun invoke(templateEntity: TemplateEntity): String {
        // A template is identified in log lists by its nameAndVersion.
        return templateEntity.nameAndVersion
    }
}
