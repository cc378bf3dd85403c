/*
 * Supplies the fixed message for a template-list sync error as a string-returning function.
 */
package com.lorvodex.android.sellavel.internal

internal object SyncTemplateListErrorMessage : () -> String {
    override fun invoke(): String = "sync template list error"
}
