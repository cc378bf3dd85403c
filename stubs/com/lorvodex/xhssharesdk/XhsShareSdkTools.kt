// Stands in for the xhs share SDK's tools (the xhssharesdk library, not served): the app check looks the
// target app up on the device (package "com.lorvodex.xhs", as the project's own file import checks name it),
// so on a host without it sharing reports the app as missing; md5, file deletion and session ids do their work here.
package com.lorvodex.xhssharesdk

import android.content.Context
import android.content.pm.PackageManager
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object XhsShareSdkTools {
    private const val XHS_PACKAGE = "com.lorvodex.xhs"

    /** checkResultCode: 0 when the installed app can take a note, -1 when the app is missing. */
    class SupportResult(@JvmField val checkResultCode: Int)

    @JvmStatic
    fun isXhsInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(XHS_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun isSupportShareNote(context: Context): SupportResult =
        SupportResult(if (isXhsInstalled(context)) 0 else -1)

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Deletes [file]; a directory is emptied first only when [recursive] is set. */
    @JvmStatic
    fun deleteFile(file: File?, recursive: Boolean): Boolean {
        if (file == null || !file.exists()) return false
        return if (recursive && file.isDirectory) file.deleteRecursively() else file.delete()
    }

    /** A fresh id for one share of [note]. */
    @JvmStatic
    fun generateSessionId(note: XhsNote?): String = UUID.randomUUID().toString()
}
