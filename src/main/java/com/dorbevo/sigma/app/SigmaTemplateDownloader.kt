/*
 * Implements TemplateDownloader by fetching a URL into a temp file inside the target directory. If
 * the file starts with the zip local-header signature, it is unpacked there; otherwise it is
 * renamed to dsl.json. createRequest does the work synchronously and returns a Triple of path,
 * error and success flag. setCallback runs createRequest on a new thread and reports to the
 * TaskListener it reads from the request by reflection. download wraps TemplateDownloadTask in an
 * RxJava Single.
 */
package com.dorbevo.sigma.app

import android.content.Context
import app.bootstrap2.TemplateDownloadTask
import io.reactivex.Single
import app.download.model.DownloadRequest
import app.download.model.DownloadTracker
import app.log.AppLog
import app.template.TemplateDownloader
import app.template.TemplateEntity
import task.TaskListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

class SigmaTemplateDownloader(@JvmField val context: Context) : TemplateDownloader {

    companion object {
        private const val TAG = "SigmaTemplateDownloader"
        private const val TEMP_FILE_NAME = "template_download.tmp"

        /**
         * Rejects any entry whose canonical path leaves targetDir; the trailing separator keeps a
         * sibling such as /data/tpl2 from matching /data/tpl. The exception stops extraction
         * midway, and entries written before it stay on disk.
         */
        private fun unzip(zipFile: File, targetDir: File) {
            val targetCanonical = targetDir.canonicalPath + File.separator
            ZipInputStream(FileInputStream(zipFile)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val entryFile = File(targetDir, entry.name)
                    if (!entryFile.canonicalPath.startsWith(targetCanonical)) {
                        throw IllegalArgumentException("Zip entry outside target dir: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        // An entry can appear before its directory entry, so parent directories
                        // are created on demand.
                        entryFile.parentFile?.mkdirs()
                        FileOutputStream(entryFile).use { fos -> zis.copyTo(fos) }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
        }
    }


    override fun setCallback(request: DownloadRequest) {
        // A request without a URL is dropped and no listener is notified.
        val url = request.url ?: return
        val dir = request.downloadDir
        // Both listener callbacks receive this tracker; on failure it also carries the error
        // message.
        val callback = DownloadTracker(request)

        val taskListener: TaskListener? = try {
            // The listener is only held in a private field of the request
            val field = DownloadRequest::class.java.getDeclaredField("callback")
            field.setAccessible(true)
            field.get(request) as? TaskListener
        } catch (e: Exception) {
            AppLog.logError(TAG, "Failed to get callback via reflection: ${e.message}")
            null
        }

        // The blocking download runs on a plain new thread; if reflection failed, the listener is
        // null and the result is discarded.
        Thread {
            val (path, error, success) = createRequest(url, dir)
            if (success) {
                taskListener?.onTaskSuccess(callback, path)
            } else {
                callback.errorMsg = error?.message
                taskListener?.onTaskError(callback)
            }
        }.start()
    }

    override fun download(template: TemplateEntity, path: String): Single<String> {
        return Single.fromCallable { TemplateDownloadTask(path, this, template).call() as String }
    }

    public override fun createRequest(url: String, downloadDir: String): Triple<String, Throwable?, Boolean> {
        return try {
            AppLog.logInfo(TAG, "downloadSync: url=$url, dir=$downloadDir")

            val dir = File(downloadDir)
            if (!dir.exists()) dir.mkdirs()

            // A temp file left over from an earlier run is overwritten by the FileOutputStream
            // below.
            val tempFile = File(dir, TEMP_FILE_NAME)

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            connection.connect()

            // Any status other than 200, including other 2xx codes, counts as failure; the error
            // stream is closed and the connection released before returning "HTTP <code>".
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                val code = connection.responseCode
                try {
                    connection.errorStream?.close()
                } finally {
                    connection.disconnect()
                }
                return Triple("", Exception("HTTP $code"), false)
            }

            connection.inputStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            val header = ByteArray(4)
            // A header that cannot be read is treated as not being a zip
            val isZip = try {
                // A file shorter than four bytes leaves the unread header bytes at 0, so it is
                // never taken as a zip.
                FileInputStream(tempFile).use { it.read(header) }
                header[0] == 0x50.toByte() && header[1] == 0x4B.toByte() &&
                        header[2] == 0x03.toByte() && header[3] == 0x04.toByte()
            } catch (e: Exception) {
                false
            }

            if (isZip) {
                unzip(tempFile, dir)
                // The archive is removed after extraction; a non-zip payload is kept as dsl.json
                // in the same directory.
                tempFile.delete()
            } else {
                tempFile.renameTo(File(dir, "dsl.json"))
            }

            AppLog.logInfo(TAG, "downloadSync success: ${dir.absolutePath}")
            // The success path is the directory, not a file inside it.
            Triple(dir.absolutePath, null, true)
        } catch (e: Exception) {
            AppLog.logError(TAG, "downloadSync failed: ${e.message}")
            // Every exception, including the unzip path check, is returned in the Triple rather
            // than thrown.
            Triple("", e, false)
        }
    }

}
