/*
 * Builds the log message for a preset cache file that failed to parse, stating that the cache is
 * being deleted, with its path.
 */
package com.lorvodex.android.sellavel.internal

import java.io.File

class PresetParseFailedLog(
    private val file: File,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: preset parse failed, deleting cache path=${file.path}"
    }
}
