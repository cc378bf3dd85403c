package com.lorvodex.android.sellavel.internal

import keyformat.KeySuffix
import keys.KeyBuilder
import app.template.TemplatePackageSource

class LoadLocalTemplateLog(val templateInfo: TemplatePackageSource) : () -> Any {
    /**
     * The message is built only when invoked: the prefix, the name joined with '_', then the key
     * suffix.
     */
    override fun invoke(): Any {
        val builder = StringBuilder("loadLocalTemplate: templateInfo is null for ")
        KeyBuilder.appendName(templateInfo, builder, '_')
        return KeySuffix.completeKey(templateInfo, builder)
    }
}
