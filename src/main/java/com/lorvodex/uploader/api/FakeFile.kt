package com.lorvodex.uploader.api

import java.io.InputStream

/** The file of an upload that has no path: absent, empty and unreadable. */
class FakeFile : IFile {
    override fun isFile(): Boolean = false

    override fun lastModified(): Long = 0L

    override fun openInputStream(): InputStream? = null

    override fun exists(): Boolean = false

    override fun isValidLength(): Boolean = false

    override fun length(): Long = -1L

    override fun delete() {}

    override fun toString(): String = "FakeFile"
}
