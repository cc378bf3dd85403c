package app.task3

import com.lorvodex.uploader.api.IFile
import com.lorvodex.uploader.api.LowVersionOSExternalFile

/** A file reached by its path; its path is given only while the file has content. */
class FilePathApi(private val path: String) : ExternalFile, IFile by LowVersionOSExternalFile(path) {
    override fun getPath(): String? = path.takeIf { isValidLength() }

    override fun toString(): String = "FilePathApi(path=$path)"
}
