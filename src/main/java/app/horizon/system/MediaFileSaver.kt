/*
 * Saves a fetch request's content as a file named by timestamp in the app cache directory, and
 * returns that file or null on failure. A non-empty base64string takes priority and is decoded and
 * written; otherwise the url is opened through AppFileHelper and its stream is copied. Both paths
 * build the name from the current millis and request.type, and both reject paths that resolve
 * outside the cache directory.
 */
package app.horizon.system

import android.text.TextUtils
import app.discover.AppContainer
import app.log.AppLog
import app.log.LogBusiness
import web.fetch.FetchRequest
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件保存工具类
 * 负责将 Base64 字符串或 URL 内容保存为本地文件
 * */
object MediaFileSaver : (FetchRequest) -> File? {

    /** The saver itself, for callers that map requests through it. */
    val instance: MediaFileSaver get() = this

    /**
     * A non-empty base64 payload always returns from this branch, so url is never consulted for
     * it.
     */
    override fun invoke(request: FetchRequest): File? {
        // 1. 如果是 Base64 字符串
        if (!TextUtils.isEmpty(request.base64string)) {
            // a. 生成文件名，例如 "1689678000000.jpg"
            val fileName = "${System.currentTimeMillis()}.${request.type}"
            // b. 获取保存目录
            val saveDir = AppFileHelper.getAppCacheDir(AppContainer.getInstance().application)
            // c. 拼接完整的文件路径
            val saveFile = saveDir.resolve(fileName)
            // A type such as "../x" would make the canonical path leave saveDir, and the method
            // then returns null before anything is written.
            if (!isInsideDir(saveDir, saveFile)) {
                return null
            }
            // d. 将 Base64 字符串解码为字节流并保存到文件
            var inputStream: ByteArrayInputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                // The whole payload is decoded in memory before writing, and invalid base64 throws
                // into the catch, which yields null.
                inputStream = ByteArrayInputStream(
                    android.util.Base64.decode(
                        request.base64string, android.util.Base64.DEFAULT
                    )
                )
                fileOutputStream = FileOutputStream(saveFile)
                val buffer = ByteArray(1024)
                var length = 0
                while ((inputStream.read(buffer).also { length = it }) != -1) {
                    fileOutputStream.write(buffer, 0, length)
                }
                fileOutputStream.close()
                inputStream.close()
            } catch (e: Exception) {
                runCatching { fileOutputStream?.close() }
                inputStream?.close()
                return null
            }
            return saveFile
        }

        // 2. 如果是 URL
        val url = request.url
        val fileName = System.currentTimeMillis().toString() + "." + request.type
        val saveDir = AppFileHelper.getAppCacheDir(AppContainer.getInstance().application)
        val saveFile2 = saveDir.resolve(fileName)
        if (!isInsideDir(saveDir, saveFile2)) {
            return null
        }
        val saveFilePath = saveFile2.getAbsolutePath()
        // An empty url ends here with null, after the file name has already been built.
        if (TextUtils.isEmpty(saveFilePath) || TextUtils.isEmpty(url)) {
            return null
        }
        val tempFile = File(saveFilePath)
        // Any leftover file at the same path is removed before the stream is copied.
        if (tempFile.exists()) {
            tempFile.delete()
        }
        // 确认父目录存在并且是一个目录
        if (tempFile.parentFile.isDirectory) {
            // 如果父目录不存在，创建目录
            if (!tempFile.parentFile.exists()) {
                tempFile.parentFile.mkdirs()
            }
            try {
                val inputStream = AppFileHelper.openUrlStream(url)
                // A null stream from openUrlStream falls through to the final return of null.
                if (inputStream != null) {
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    var length = 0
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        fileOutputStream = FileOutputStream(tempFile)
                        while ((inputStream.read(buffer).also { length = it }) != -1) {
                            fileOutputStream.write(buffer, 0, length)
                        }
                    } finally {
                        // Each close is tried separately, so a failure closing the output stream
                        // still lets the input stream close.
                        try {
                            fileOutputStream?.close()
                        } catch (e: IOException) {
                            AppLog.logError("IOUtils", "Failed to close stream", e)
                        }
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            AppLog.logError("IOUtils", "Failed to close stream", e)
                        }
                    }
                    return tempFile
                }
            } catch (e: IOException) {
                // Only IOException is caught here; other exceptions from opening or copying
                // propagate to the caller.
                AppLog.logError(
                    LogBusiness.WEB_LOG, "WebLog", e
                )
            }
        }
        return null
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved first, and an IOException while
     * resolving counts as outside.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            file.canonicalFile.toPath().startsWith(dir.canonicalFile.toPath())
        } catch (e: IOException) {
            false
        }
    }
}
