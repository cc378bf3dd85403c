package com.lorvodex.uploader.api

import java.io.InputStream

/** A file to upload, by path or by content Uri. */
interface IFile {
    fun isFile(): Boolean

    fun lastModified(): Long

    fun openInputStream(): InputStream?

    fun exists(): Boolean

    fun isValidLength(): Boolean

    fun length(): Long

    fun delete()
}
