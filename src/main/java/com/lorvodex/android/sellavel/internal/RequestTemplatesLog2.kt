/*
 * Builds a log message listing the requested templates' nameAndVersion values, joined with the
 * default comma-and-space separator.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

class RequestTemplatesLog2(
    private val templates: List<TemplateEntity>,
) : Function0<String> {
    override fun invoke(): String {
        return "==> Request templates: " + templates.joinToString { it.nameAndVersion }
    }
}
