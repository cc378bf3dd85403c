/*
 * Builds the log message for a preset cache file that was not found, quoting its path.
 */
package com.lorvodex.android.sellavel.internal

import java.io.File

class PresetCacheMissingLog(
    private val file: File,
) : Function0<String> {
    override fun invoke(): String {
        return "loadTemplate: preset cache not found path=${file.path}"
    }
}
