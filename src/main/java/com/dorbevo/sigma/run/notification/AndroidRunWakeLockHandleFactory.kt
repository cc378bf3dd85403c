/*
 * Creates a partial wake lock, tagged with the package name plus ":run-execution", that keeps the
 * CPU running while the screen is off, and wraps it in a PowerWakeLockHandle.
 */
package com.dorbevo.sigma.run.notification

import android.content.Context
import android.os.PowerManager

/**
 * 跑步执行 WakeLock 工厂（Android 实现）
 * 创建不计引用的 PARTIAL_WAKE_LOCK 唤醒锁
 */
class AndroidRunWakeLockHandleFactory(
    context: Context
) : WakeLockFactory {
    // 使用 ApplicationContext
    private val context: Context = context.applicationContext

    override fun create(): PowerWakeLockHandle {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "${context.packageName}:run-execution"
        )
        // Because it is not reference-counted, one release frees it however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false)
        return PowerWakeLockHandle(wakeLock)
    }
}
