package app.task3

import com.lorvodex.uploader.api.IFile

/** A file reached by path or by content Uri, that also gives the path (or Uri string) it is read from. */
interface ExternalFile : IFile {
    fun getPath(): String?
}
