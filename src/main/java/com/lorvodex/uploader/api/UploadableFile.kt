/*
 * Answers exists, length and lastModified for an upload source by delegating to an IFile chosen on
 * first use. Below R it uses LowVersionOSExternalFile on the path; otherwise it uses
 * HighVersionOSExternalFile, wrapping that same low-version file with the current context and uri.
 * Once chosen, the implementation is kept even if path or uri change later, and while path is null
 * each call gets a new FakeFile.
 */
package com.lorvodex.uploader.api

import android.net.Uri
import android.os.Build
import android.util.Log
import app.bootstrap2.AppResourceProvider

class UploadableFile {
    var path: String? = null
    var uri: Uri = Uri.EMPTY
    var bytes: ByteArray? = null

    @Transient
    private var fileApi: IFile? = null

    private fun getFileImpl(): IFile {
        if (fileApi == null) {
            // 没有路径时返回 FakeFile，不缓存
            val path = path ?: return FakeFile()
            fileApi = path.run {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !isPreviewR()) { //低于 R 且非 R 预览版时使用旧实现
                    LowVersionOSExternalFile(this)
                } else {
                    HighVersionOSExternalFile(
                        AppResourceProvider.currentContext(),
                        LowVersionOSExternalFile(this),
                        uri
                    )
                }
            }
            Log.d("FileCompat", "impl = $fileApi")
        }
        return fileApi!!
    }

    /**
     * An R developer preview still reports SDK_INT as Q, with a PREVIEW_SDK_INT above zero.
     */
    private fun isPreviewR(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && Build.VERSION.PREVIEW_SDK_INT > 0
    }

    fun exists(): Boolean {
        return getFileImpl().exists()
    }

    fun length(): Long {
        return getFileImpl().length()
    }

    fun lastModified(): Long {
        return getFileImpl().lastModified()
    }
}
