/*
 * Provides home-screen helpers for React Native pages. They build a per-activity key for a
 * redirect flag, open an RN route while only logging failures, and decide whether the local
 * "snitch-rn" bundle meets a required version. The required version is read from
 * GlobalMatchInfo.activityTitle, so the check is only meaningful once that global has been filled.
 * The local version comes from the lazily loaded bundle service.
 */
package app.home

import com.lorvodex.spi.service.ServiceLoader
import app.bundle.BundleManager
import app.log.AppLog
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.home.HomeActivity
import invite.GlobalMatchInfo

object HomeUtils {
    // Lazily provides the local RN bundle manager
    @JvmField
    val localBundleManager: Lazy<Any?> = lazy { ServiceLoader.with(BundleManager::class.java).service }

    @JvmStatic
    fun getRedirectJumpKey(): String {
        // Reads activity_num_key from the home_config store, defaulting to 3. With nothing stored
        // the key is rn_redirect_has_jumped_3, and a different stored number produces a different
        // key.
        val mmkv = KeyValueStore.create("home_config")
        val activityNum = mmkv.getInt("activity_num_key", 3)
        return "rn_redirect_has_jumped_$activityNum"
    }

    @JvmStatic
    fun openRnPage(activity: HomeActivity, rnPath: String) {
        // Navigation exceptions are logged and swallowed, so callers get no signal that the page
        // did not open.
        try {
            FlooRouter.build(rnPath).navigate(activity, null)
            AppLog.logDebug("HomeUtils", "成功启动 RN 页面: $rnPath")
        } catch (e: Exception) {
            AppLog.logError("HomeUtils", "跳转 RN 页面异常: ${e.message}", e)
        }
    }

    @JvmStatic
    fun isRnVersionSupported(): Boolean {
        val rnOKVersion = GlobalMatchInfo.activityTitle

        if (rnOKVersion.isNullOrEmpty()) {
            AppLog.logDebug("HomeUtils", "rnOKVersion 为空")
            return false
        }

        // The literal "sit" skips the version comparison entirely and reports support.
        if ("sit" == rnOKVersion) {
            AppLog.logDebug("HomeUtils", "rnOKVersion 为 sit 环境特殊标记")
            return true
        }

        // A missing service gives null through the safe call, and a throwing lookup is caught and
        // becomes null; both then fail the empty check below.
        val chatBoardName = try {
            // 获取本地 Bundle 版本
            val bundleManager = localBundleManager.value as BundleManager?
            bundleManager?.getLocalBundleVersion("snitch-rn")
        } catch (e: Exception) {
            AppLog.logError("HomeUtils", "获取 RN 版本异常: ${e.message}", e)
            null
        }

        if (chatBoardName.isNullOrEmpty()) {
            AppLog.logDebug("HomeUtils", "当前 RN 版本为空")
            return false
        }

        var isVersionSupported = false
        try {
            // Each dot-separated part becomes an int, and non-numeric parts count as 0, so "2.x"
            // compares like "2.0".
            val chatBoardVersionParts = chatBoardName.split(".").map {
                it.toIntOrNull() ?: 0
            }
            val requiredVersionParts = rnOKVersion.split(".").map {
                it.toIntOrNull() ?: 0
            }

            // Walks the longer list and pads the shorter one with zeros, so "1.2" equals "1.2.0".
            // The first unequal part decides the result.
            val maxLength = maxOf(chatBoardVersionParts.size, requiredVersionParts.size)
            for (i in 0 until maxLength) {
                val current = chatBoardVersionParts.getOrElse(i) { 0 }
                val required = requiredVersionParts.getOrElse(i) { 0 }

                // Example: local 1.10.0 against required 1.9.5 ties on 1, then 10 > 9 gives
                // support. Equal versions reach the end with the flag left true by each tied step.
                if (current > required) {
                    isVersionSupported = true
                    break
                }

                if (current < required) {
                    isVersionSupported = false
                    break
                }
                // 有版本位时继续比较
                isVersionSupported = true
            }
        } catch (e: Exception) {
            // After a parsing exception the flag keeps whatever value it had reached, which is
            // false if no part was compared.
            AppLog.logError("HomeUtils", "版本号比较异常: ${e.message}", e)
        }

        // Unsupported covers both an older local bundle and a comparison that threw before any
        // part matched.
        if (!isVersionSupported) {
            AppLog.logDebug(
                "HomeUtils",
                "当前 RN 版本 ($chatBoardName) 小于要求版本 ($rnOKVersion)",
            )
            return false
        }

        AppLog.logDebug(
            "HomeUtils",
            "所有 RN 跳转条件已满足当前 RN 版本 ($chatBoardName) 服务端版本 ($rnOKVersion)",
        )
        return true
    }
}
