/*
 * Exception pairing a TemplateEntity with its failure, reusing that failure's message.
 */
package com.lorvodex.android.sellavel.internal

import app.template.TemplateEntity

class DownLoadException(
    val entity: TemplateEntity,
    val rawError: Exception
): Exception(rawError.message)
