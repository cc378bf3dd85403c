/*
 * The text is built only on invoke, joining each template's nameAndVersion with commas.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

// Log message listing the requested templates
internal class RequestTemplatesLog(private val templates: List<TemplateEntity>) : (() -> Any) {
    override fun invoke(): Any {
        return "==> Request templates: ${templates.joinToString(transform = TemplateIdMapper)}"
    }
}
