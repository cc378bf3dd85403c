/*
 * Helpers that measure a Uri's byte length and close or probe files without throwing. Each failure
 * is printed and turned into a sentinel: -1 for a length, false for existence. Uri.length picks a
 * lookup from the Uri scheme. The external-file wrappers use these helpers for their fallbacks.
 */
package com.lorvodex.uploader.api

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.Closeable
import java.io.File

/** ContentResolver.SCHEME_CONTENT */
private const val CONTENT_SCHEME = "content"

/**
 * True only for the content scheme. A null scheme compares unequal, so it yields false.
 */
val Uri.isContentScheme
    get() = (CONTENT_SCHEME == scheme)//Content Provider 模式

/**
 * Returns -1 for any scheme other than file, content or android.resource, including a null scheme.
 * It also returns -1 whenever the chosen lookup fails.
 */
internal fun Uri.length(context: Context): Long {
    var result = -1L
    fun lengthFromContentProviderColumn(): Long {
        var cursor: Cursor? = null
        var size = -1L
        try {
            cursor = context.contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?: throw Exception("Content provider returned null or crashed")
            try {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                // A missing SIZE column or an empty cursor leaves size at -1, which sends the
                // content branch to the descriptor fallback.
                if (sizeIndex != -1 && cursor.count > 0) {
                    cursor.moveToFirst()
                    size = cursor.getLong(sizeIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closed in finally so the cursor is released even when the query or the column read
            // throws.
            cursor?.close()
        }
        return size
    }

    fun lengthFromFileDescriptor(): Long {
        var size = -1L
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            parcelFileDescriptor = context.contentResolver.openFileDescriptor(this, "r")
                ?: throw Exception("Content provider recently crashed")
            // statSize is -1 when the descriptor is not a regular file, such as a pipe.
            size = parcelFileDescriptor.statSize
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            parcelFileDescriptor?.close()
        }

        return size
    }

    fun lengthFromAssetFileDescriptor(): Long {
        var size = -1L
        var afd: AssetFileDescriptor? = null
        try {
            afd = context.contentResolver.openAssetFileDescriptor(this, "r")
                ?: throw Exception("Content provider recently crashed")
            size = afd.length
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            afd?.close()
        }

        return size
    }

    when (scheme) {
        ContentResolver.SCHEME_FILE -> result = lengthFromFileDescriptor()

        ContentResolver.SCHEME_CONTENT -> {
            result = lengthFromContentProviderColumn()
            // Example: a provider without a SIZE column gives -1 here, so the size comes from the
            // descriptor's statSize instead.
            if (result < 0) {
                result = lengthFromFileDescriptor()
            }
        }

        ContentResolver.SCHEME_ANDROID_RESOURCE -> result = lengthFromAssetFileDescriptor()
    }
    return result
}

/**
 * Catches Throwable, not just IOException, so even errors raised by close are printed and
 * swallowed.
 */
internal fun safeClose(closeable: Closeable) {
    try {
        closeable.close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * A SecurityException or any other failure from exists() reads as false rather than propagating.
 */
fun File.safeExists(): Boolean {
    return kotlin.runCatching {
        this.exists()
    }.getOrElse {
        it.printStackTrace()
        false
    }
}
