/*
 * Wraps a file known by an absolute path and an optional content Uri, and sends existence, length,
 * deletion and stream reads to an ExternalFile chosen for the running OS. The impl getter builds
 * that delegate on first use and caches it in fileApi. Only path and contentUri are persisted, to
 * Parcel and to JSON, and they alone define equality. The delegate and the cached path-or-Uri are
 * rebuilt after deserialization.
 */
package com.dorbevo.sigma.album.api.data

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.log.AppLog
import app.task3.ExternalFile
import app.task3.FilePathApi
import com.lorvodex.uploader.api.HighVersionOSExternalFile
import com.google.gson.annotations.SerializedName
import com.lorvodex.utils.XYUtilsCenter
import java.io.File
import java.io.InputStream
import org.json.JSONObject

@Keep
class FileCompat(
    fileAbsPath: String,
    uri: Uri = Uri.EMPTY,
) : Parcelable {

    @SerializedName("file_path")
    val path: String = fileAbsPath

    @SerializedName("file_uri")
    var contentUri: String = uri.toString()

    constructor() : this("")

    /**
     * Android 10 之前（且非Q预览版）为FilePathApi；
     * 其余为HighVersionOSExternalFile
     */
    @SerializedName("fileApi")
    @Transient
    private var fileApi: ExternalFile? = null

    @SerializedName("validPathOrUri")
    @Transient
    private var validPathOrUri: String? = null

    private fun checkPathValid() {
        // The candidate roots are the parent directories of the app's internal files dir and
        // external cache dir. listOfNotNull drops the external one when no external storage is
        // available.
        val validRoot = listOfNotNull(
            XYUtilsCenter.getApplication().filesDir.parent,
            XYUtilsCenter.getApplication().externalCacheDir?.parent,
        )
        val isInRoot = validRoot.any { rootPath ->
            path.startsWith(rootPath)
        }
        if (!isInRoot && Uri.parse(contentUri) == Uri.EMPTY) {
            // no valid path or uri
        }
    }

    private val impl: ExternalFile
        get() {
            if (fileApi == null) {
                checkPathValid()
                // Below Q, and not on a Q preview build that reports API 28 with a non-zero
                // preview level, the plain path API is used. On Q and later the Uri-based file is
                // used, with a path-based backup.
                val invalidPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isPreviewQ
                fileApi = if (invalidPath) {
                    FilePathApi(path)
                } else {
                    HighVersionOSExternalFile(
                        context = XYUtilsCenter.getApplication(),
                        backup = FilePathApi(path),
                        uri = Uri.parse(contentUri),
                    )
                }
                AppLog.logDebug(LOG_TAG, "impl = $fileApi")
            }
            return fileApi!!
        }

    fun getContentUri(): Uri {
        return Uri.parse(contentUri)
    }

    fun deleteIfIsFile() {
        impl.delete()
    }

    fun exists(): Boolean {
        return impl.exists()
    }

    fun isFile(): Boolean {
        return impl.isFile()
    }

    fun isValidLength(): Boolean {
        return impl.isValidLength()
    }

    fun length(): Long {
        return impl.length()
    }

    fun openInputStream(): InputStream? {
        return impl.openInputStream()
    }

    private fun isContentScheme(uri: Uri): Boolean {
        return uri.scheme == "content"
    }

    fun getUsefulUri(): Uri? {
        // A null getPath result leaves the cache null, so the next call asks impl again. Only a
        // content-scheme result is returned as-is; otherwise a file Uri of path is built, and
        // runCatching turns any failure into null.
        val validPath = validPathOrUri ?: impl.getPath().apply {
            validPathOrUri = this
        }
        val validUri = validPath?.let { Uri.parse(it) }
        if (validUri != null && isContentScheme(validUri)) {
            return validUri
        }
        return runCatching { Uri.fromFile(File(path)) }.getOrNull()
    }

    fun toUri(): Uri {
        // Prefers the stored content Uri. When it parses to Uri.EMPTY, as with the default
        // constructor argument, a file Uri built from path is returned instead.
        val validUri = Uri.parse(contentUri)
        if (validUri != Uri.EMPTY) {
            return validUri
        }
        return Uri.fromFile(File(path))
    }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("file_path", path)
        jsonObject.put("file_uri", contentUri)
        return jsonObject
    }

    fun getPathOrUri(): String? {
        return validPathOrUri ?: impl.getPath().apply {
            validPathOrUri = this
        }
    }

    override fun toString(): String {
        return "FileCompat(path='$path', contentUri='$contentUri')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode use only path and contentUri, so two wrappers of the same file are
        // equal whatever their delegates have resolved.
        if (javaClass != other?.javaClass) return false

        other as FileCompat

        if (path != other.path) return false
        if (contentUri != other.contentUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + contentUri.hashCode()
        return result
    }

    companion object {
        private const val LOG_TAG = "FileCompat"
        private val isPreviewQ: Boolean
            get() = Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT > 0

        @JvmField
        val CREATOR = FileCompatCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(contentUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    class FileCompatCreator : Parcelable.Creator<FileCompat> {
        override fun createFromParcel(parcel: Parcel): FileCompat {
            return FileCompat(
                parcel.readString().orEmpty(),
                parcel.readString()?.let { Uri.parse(it) } ?: Uri.EMPTY,
            )
        }

        override fun newArray(size: Int): Array<FileCompat?> {
            return arrayOfNulls(size)
        }
    }
}
