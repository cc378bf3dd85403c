/*
 * Singleton that supplies the project id and reads string values from the app's manifest
 * meta-data, loading ApplicationInfo on first need and caching it. Because application is
 * lateinit, it must be assigned before any metadata read or the first use of packageNameLazy.
 */
package app.info2

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.batman.BatmanLog
import com.lorvodex.batman.core.R

object MetaDataHelper {
    val projectIdHolder = ProjectIdHolder()
    val packageNameLazy = lazy { application.packageName }

    lateinit var application: Application

    var defaultImageRes: Int = R.drawable.default_img
    var applicationInfo: ApplicationInfo? = null

    @JvmStatic
    fun getProjectId(): String {
        // Returns Batman_0 while projectIdHolder still has no id.
        return projectIdHolder.projectId ?: "Batman_0"
    }

    fun getMetaDataString(key: String?): String {
        // A failed load leaves applicationInfo null, so the next call tries the load again.
        if (applicationInfo == null) {
            loadApplicationInfo()
        }
        // A missing key, a missing metadata bundle or a failed load all produce an empty string.
        return if (applicationInfo?.metaData?.getString(key) != null) applicationInfo?.metaData?.getString(
            key
        )!! else ""
    }


    fun loadApplicationInfo() {
        try {
            applicationInfo = application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: Exception) {
            BatmanLog.logInfo("MetaDataHelper error : $e")
        }
    }
}
