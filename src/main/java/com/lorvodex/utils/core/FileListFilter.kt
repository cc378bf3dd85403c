package com.lorvodex.utils.core

import java.io.File
import java.io.FileFilter

/**
 * Accepts plain files only, so a listing through FileUtils.listFilesInDirWithFilter skips
 * folders (the log uploader uploads each listed entry as a file).
 */
class FileListFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile
}
