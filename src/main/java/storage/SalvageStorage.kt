package storage

import android.app.Application
import app.log.AppLog
import app.upload.interceptor.ZipLogInterceptor

/**
 * Log salvage's storage: the folder the zipped logs wait in until they are uploaded.
 */
object SalvageStorage {
    /**
     * Creates the upload folder. onSit tells a test-site build apart; it is only logged.
     */
    @JvmStatic
    fun init(app: Application?, onSit: Boolean) {
        val dir = ZipLogInterceptor.uploadDir.value
        if (!dir.exists()) dir.mkdirs()
        AppLog.logInfo("XYSalvage", "SalvageStorage init onSit:$onSit, app:${app?.packageName}, dir:${dir.absolutePath}")
    }
}
