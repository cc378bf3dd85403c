/*
 * Wraps a file that is reachable both through a backing IFile and through a Uri. Every query asks
 * the backing file first. The ContentResolver is used only when that answer is false,
 * non-positive, null or thrown. Existence and readable length are checked by actually opening the
 * Uri's stream. Deletion touches only the backing file.
 */
package com.lorvodex.uploader.api

import android.content.Context
import android.net.Uri
import app.task3.ExternalFile
import java.io.InputStream

/**
 * 外部存储URI 格式处理
 */
class HighVersionOSExternalFile(
    private val context: Context, private val backup: IFile, private val uri: Uri
) : ExternalFile {
    /**
     * Returns null instead of throwing when the provider refuses or cannot open the uri.
     */
    private fun openInputSteamHigh(): InputStream? {
        return kotlin.runCatching {
            context.contentResolver.openInputStream(uri)
        }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    /** The backup's path first; the uri string only while the uri has readable content. */
    override fun getPath(): String? = (backup as? ExternalFile)?.getPath() ?: uri.toString().takeIf { isValidLength() }

    override fun isFile(): Boolean {
        return exists()
    }

    override fun exists(): Boolean {
        val result = backup.exists()
        if (result) return true
        // Only content-scheme uris are probed, so a file uri that the backup reports missing
        // counts as absent.
        if (!uri.isContentScheme) return false
        val inputStream = openInputSteamHigh()
        if (inputStream != null) {
            safeClose(inputStream)
        }
        return inputStream != null
    }

    override fun isValidLength(): Boolean {
        val result = backup.isValidLength()
        if (result) return true
        return try {
            openInputSteamHigh()?.use {
                // available() is an estimate, so a stream reporting 0 counts as empty even if
                // bytes could still be read.
                return it.available() > 0
            }
            false
        } catch (e: Throwable) {
            false
        }
    }

    override fun lastModified(): Long {
        val lastModified: Long = backup.lastModified()
        if (lastModified > 0) return lastModified

        // A null cursor gives 0. A missing last_modified column or an empty cursor throws inside
        // the try and also gives 0.
        context.contentResolver.query(uri, null, null, null, null)?.use {
            var last: Long = 0L
            try {
                val sizeIndex: Int = it.getColumnIndexOrThrow("last_modified")
                it.moveToFirst()
                last = it.getLong(sizeIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return last
        } ?: return 0
    }

    override fun length(): Long {
        val backupLength: Long = backup.length()
        if (backupLength > 0) return backupLength
        return uri.length(context)
    }

    override fun openInputStream(): InputStream? {
        // A throwing backup and a backup returning null both fall through to the uri stream.
        return kotlin.runCatching { backup.openInputStream() }.getOrNull() ?: openInputSteamHigh()
    }

    override fun delete() {
        backup.delete()
    }

    override fun toString(): String {
        return "HighVersionOSExternalFile(context=$context, backup=$backup, uri=$uri)"
    }
}
