package app.splash

import app.log.AppLog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Blocking download of one splash asset. The body goes to a temporary file in [dir] first and
 * replaces [target] only when it is complete, so a broken download never leaves a half file that
 * the completeness check would take for a finished one.
 */
object DownloadHelper {

    private const val TAG = "SplashDownloadHelper"

    /** True when [url] was stored in [target]; false for a missing url, on any failure or when [scope] was cancelled. */
    @JvmStatic
    fun downloadSync(dir: File, target: File, url: String?, scope: CoroutineScope): Boolean {
        if (url.isNullOrBlank()) return false
        if (!dir.exists() && !dir.mkdirs()) return false
        val tmpFile = File(dir, target.name + ".tmp")
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000
                readTimeout = 20_000
                requestMethod = "GET"
            }
            connection.connect()
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                AppLog.logError(TAG, "download failed, responseCode=${connection.responseCode}, url=$url")
                return false
            }
            connection.inputStream.use { input ->
                tmpFile.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        if (!scope.isActive) return false
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                    }
                }
            }
            if (tmpFile.length() <= 0L) return false
            if (target.exists()) target.delete()
            tmpFile.renameTo(target) || run {
                tmpFile.copyTo(target, overwrite = true)
                true
            }
        } catch (e: Exception) {
            AppLog.logError(TAG, "download error: ${e.message}, url=$url", e)
            false
        } finally {
            connection?.disconnect()
            if (tmpFile.exists()) tmpFile.delete()
        }
    }
}
