/*
 * Handles the broadcasts for installing a downloaded APK and then removing it. The custom install
 * action saves the APK path in the default key-value store and opens the system installer on that
 * file. When the package-added or package-replaced broadcast for this same app arrives, the saved
 * path is read back, the file is deleted and the key is removed. That key is the only link between
 * the two branches, so the install action must come first.
 */
package com.sellafen.slytherin.biz_common.upgrade.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.log.AppLog
import app.storage.KeyValueStore
import java.io.File

class AppInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        AppLog.logDebug("AppInstallReceiver", "app install receiver action: " + intent?.action)

        when (intent?.action) {
            "com.dorbevo.sigma.upgrade.ACTION_APK_INSTALL" -> {
                // 获取APK文件路径并触发安装
                val apkPath = intent.getStringExtra("apk_path")
                // A missing extra does nothing. Otherwise the path is saved before the existence
                // check, so a file that turns out to be missing still leaves a key behind.
                apkPath?.let { path ->
                    // 保存APK路径，供安装成功后删除使用
                    KeyValueStore.getDefault().putString(
                        "pending_apk_path",
                        path
                    )
                    
                    // 检查文件是否存在
                    val apkFile = File(path)
                    if (!apkFile.exists()) {
                        return // 文件不存在，直接返回
                    }
                    
                    // 启动安装Intent
                    val installIntent = Intent(Intent.ACTION_VIEW).apply {
                        // 使用ContentProvider URI来获取文件
                        val uri = FileProvider.getUriForFile(
                            context,
                            "com.dorbevo.sigma.provider",
                            apkFile
                        )
                        // A receiver context is not an Activity, so NEW_TASK is needed to start
                        // one. The read grant lets the installer open the FileProvider content
                        // URI.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        setDataAndType(uri, "application/vnd.android.package-archive")
                    }
                    context.startActivity(installIntent)
                }
            }

            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REPLACED -> {
                // 应用安装/覆盖安装完成后删除APK文件
                val packageName = intent.data?.schemeSpecificPart
                // The broadcast data is a package URI whose scheme-specific part is the package
                // name, so installs of other apps fall through here.
                if (packageName == context.packageName) {
                    // 获取待删除的APK文件路径
                    val apkPath = KeyValueStore.getDefault().getString("pending_apk_path", null)
                    if (!apkPath.isNullOrEmpty()) {
                        try {
                            val apkFile = File(apkPath)
                            if (apkFile.exists()) {
                                val deleted = apkFile.delete()
                                AppLog.logDebug(
                                    "AppInstallReceiver",
                                    "APK file deleted: $deleted, path: $apkPath"
                                )
                            }
                        } catch (e: Exception) {
                            AppLog.logError("AppInstallReceiver", "Error deleting APK file: " + apkPath, e)
                        }

                        // Runs whether or not the file existed or the delete succeeded, so each
                        // saved path is handled at most once.
                        KeyValueStore.getDefault().remove("pending_apk_path")
                    }
                }
            }
        }
    }
}
