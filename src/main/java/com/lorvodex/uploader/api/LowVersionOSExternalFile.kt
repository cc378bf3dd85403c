/*
 * Implements IFile with plain java.io.File, built from a path string. An empty path gives no file,
 * so every query returns its empty answer (false, 0, null or -1) and delete does nothing.
 */
package com.lorvodex.uploader.api

import java.io.File
import java.io.FileInputStream

class LowVersionOSExternalFile(path: String) : IFile {
    private val file = if (path.isEmpty()) null else File(path)

    override fun isFile(): Boolean {
        return runCatching {
            file?.isFile == true
        }.getOrElse {
            it.printStackTrace()
            false
        }
    }

    override fun lastModified(): Long {
        return kotlin.runCatching {
            file?.lastModified() ?: 0L
        }.getOrDefault(0)
    }

    override fun openInputStream(): FileInputStream? {
        return kotlin.runCatching {
            file?.let { FileInputStream(it) }
        }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    override fun exists(): Boolean {
        return file?.safeExists() ?: false
    }

    override fun isValidLength(): Boolean {
        return length() > 0
    }

    override fun length(): Long {
        // A missing file gives 0 and an empty path gives -1, so isValidLength is false for both.
        return file?.length() ?: -1
    }

    override fun delete() {
        val fileNotNull = file ?: return
        if (fileNotNull.isFile && fileNotNull.exists()) {
            fileNotNull.delete()
        }
    }

    override fun toString(): String {
        return "LowVersionOSExternalFile(file=$file)"
    }
}
