/*
 * Finishes the gallery save that CameraXManager.saveToGallery starts once the permission request
 * answers. A denial reports failure through the manager's saveCallback; a grant checks the file
 * and the storage permission for the running Android version, then copies the photo through
 * MediaStore on Android 10 and later or the legacy path before it, sending every outcome to a
 * PhotoSaveCallbackAdapter built from the manager.
 */
package com.dorbevo.sigma.run.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.recovery.RunLogSink
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import app.photo.cache.PhotoSaveCallbackAdapter
import app.photo.cache.PhotoSaver
import java.io.File
import app.permission.PermissionCallback

/**
 * 保存到相册的权限回调处理类
 */
class StoragePermissionCallback(
    private val context: Context,
    private val manager: CameraXManager,
    private val file: File
) : PermissionCallback {

    override fun onDenied(denied: Boolean) {
        // Only a true flag counts; the uri is null because nothing reached the gallery.
        if (denied) {
            RunLogSink.logLine("用户拒绝权限: ", denied, "CameraXManager")
            manager.saveCallback?.invoke(false, null, "用户拒绝存储权限，照片未保存到相册")
        }
    }

    override fun onGranted(granted: Boolean) {
        if (granted) {
            RunLogSink.logLine("保存权限允许: ", granted, "CameraXManager")
            // Every outcome of the grant path, failures included, goes through this adapter.
            val adapter = PhotoSaveCallbackAdapter(manager)
            
            try {
                // A photo deleted or unreadable since capture ends the save before any permission
                // check.
                if (!file.exists() || !file.canRead()) {
                    adapter.invoke(false, null, "源文件不存在或无法读取")
                    return
                }
                
                // 检查存储权限
                val hasPermission = when {
                    // Permission is checked again here: Android 13 and later need
                    // READ_MEDIA_IMAGES, Android 10 to 12 are treated as granted, and older
                    // versions need WRITE_EXTERNAL_STORAGE.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> true
                    else -> {
                        ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    }
                }
                
                if (!hasPermission) {
                    ComparisonHelper.warn("PhotoSaveHelper", "没有存储权限，无法保存到相册")
                    adapter.invoke(false, null, "没有存储权限")
                    return
                }
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PhotoSaver.saveViaMediaStore(context, file, adapter)
                } else {
                    PhotoSaver.saveLegacy(context, file, adapter)
                }
            } catch (e: Exception) {
                // Exceptions thrown by the saver are reported as a failed save carrying the
                // exception message.
                AppLog.logError("PhotoSaveHelper", "保存照片到相册失败", e)
                adapter.invoke(false, null, "保存失败: ${e.message}")
            }
        }
    }
}
