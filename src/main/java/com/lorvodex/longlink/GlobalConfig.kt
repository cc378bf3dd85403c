/*
 * Keeps the long-connection settings for the whole process in one singleton: constants give the
 * defaults, the mutable fields start from them, and updateInitInfo overwrites them from an
 * init-info object's device config and app info. appContext must be assigned before updateInitInfo
 * runs, because that method reads the files directory and package info from it. initInfo and
 * longLinkConfig are lateinit, so reading them before the first update throws. Backup IPs are
 * filled only for foreign deployments or non-mainland locales, and only when the config enables
 * them.
 */
package com.lorvodex.longlink

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.lorvodex.longlink.LongLinkGlobal.LongLinkInitInfo
import app.longlink.send.LongLinkConfig
import app.log.LogLevel
import app.log.LogBusiness
import logging.Logger
import java.util.Locale

/**
 * 长连内部用的 global 变量，[LongLinkInitInfo]
 */
@Suppress("SpellCheckingInspection")
object GlobalConfig {
    const val LONG_LINK_PROCESS_NAME = "longlinkNew"

    @Suppress("SpellCheckingInspection")
    const val DEFAULT_HOST = "longlink-main.example"

    @Suppress("SpellCheckingInspection")
    const val DEFAULT_OHOST = "longlink-overseas.example"

    /**
     * 端口，短整型
     */
    const val DEFAULT_PORT = 443.toShort()
    /**
     * Assigned to os on every updateInitInfo call, whatever the config holds.
     */
    private const val DEFAULT_OS = "android"

    @Suppress("SpellCheckingInspection")
    const val DEFAULT_TUNNEL_NAME = "default"

    /**
     * 服务器公钥缓存天数
     */
    const val DEFAULT_SERVER_KEY_CACHE_DAYS = 14

    /**
     * 连接服务器超时
     */
    const val DEFAULT_CONNECT_TIMEOUT = 10000L

    /**
     * 连接服务器间隔
     */
    const val DEFAULT_CONNECT_INTERVAL = 4000L
    const val DEFAULT_CONNECT_MAX_COUNT = 3

    /**
     * 心跳时间 ms
     */
    const val DEFAULT_HEARTBEAT_INTERVAL = 60L * 1000

    /**
     * 是否开启并行拉取
     */
    const val DEFAULT_PARALLEL_ENABLE = false

    /**
     * 发起 dns 延时时间
     */
    const val DEFAULT_DNS_DELAY_TIME = 5000L

    /**
     * DNS TTL
     */
    const val DEFAULT_DNS_REFRESH_TTL = 300L

    const val DEFAULT_START_SUBPROCESS_DELAY_TIME = 30000L

    /**
     * Xlog 缓存天数
     */
    const val DEFAULT_XLOG_CACHE_DAYS = 7

    /**
     * Xlog 开关，默认开启
     */
    const val DEFAULT_XLOG_ENABLE = true

    /**
     * Xlog 是否输出到 logcat，默认开启
     */
    const val DEFAULT_XLOG_SHOW_TO_LOGCAT = true

    /**
     * Xlog 最大文件尺寸
     */
    const val DEFAULT_XLOG_MAX_FILE_SIZE = 100L * 1024 * 1024

    /**
     * Xlog 最大保留时长 3600 * 24 * 7,秒
     */
    const val DEFAULT_XLOG_MAX_ALIVE_TIME = 3600L * 24 * 7
    const val DEFAULT_XLOG_LEVEL = 1

    var host = DEFAULT_HOST
    /**
     * Starts empty and is replaced only inside updateInitInfo's backup branch, never cleared, so a
     * later update that skips that branch keeps the earlier list.
     */
    var dnsSwitch: Boolean = false

    var fixAlarm: Boolean = false

    /**
     * 备用 IP
     */
    var backupIps = ArrayList<String>()

    private var serverPubKeyPath: String = ""

    /**
     * 服务器公钥缓存天数
     */
    private var serverPubKeyCacheDays = DEFAULT_SERVER_KEY_CACHE_DAYS

    /**
     * 端口，短整型
     */
    var port = DEFAULT_PORT

    /**
     * app id
     */
    var appId = ""

    /**
     * 操作系统
     */
    var os = ""
    var osVersion = ""
    @JvmField
    var deviceName = ""
    var appVersion = ""
    var platform = ""

    // 认证所需字段 beg
    var globalAuthType: String = ""
    var globalDomain: String = ""

    // 认证所需字段 end

    var deviceId: String = ""
    var fingerprint: String = ""

    /**
     * 连接服务器超时，ms
     */
    var connectTimeout = DEFAULT_CONNECT_TIMEOUT

    /**
     * 连接服务器间隔，ms
     */
    var connectInterval = DEFAULT_CONNECT_INTERVAL
    var connectMaxCount = DEFAULT_CONNECT_MAX_COUNT

    /**
     * 心跳时间，ms
     */
    var heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL

    /**
     * 发起 dns 延时时间 ms
     */
    var dnsDelayTime = DEFAULT_DNS_DELAY_TIME

    /**
     * DNS TTL
     */
    var dnsRefreshTTL = DEFAULT_DNS_REFRESH_TTL

    /**
     * 长连config,[LongLinkConfig]
     */
    lateinit var longLinkConfig: LongLinkConfig

    /**
     * 长连初始化信息,[LongLinkInitInfo]
     */
    lateinit var initInfo: LongLinkInitInfo
    /**
     * Must be set before updateInitInfo; if it is not, the uninitialized access is caught and
     * logged there, and every field after longLinkConfig keeps its old value.
     */
    lateinit var appContext: Context

    /**
     * 是否开启并行拉取，全局默认
     */
    var parallelEnable = DEFAULT_PARALLEL_ENABLE

    /**
     * 是否是长连独立进程
     */
    var isLongLinkProcess = false

    /**
     * 是否海外部署
     */
    var isForeign: Boolean = false

    /**
     * The tag comes from LongLinkGlobal's class name, so log lines read "LongLink/LongLinkGlobal".
     */
    private val tag = LongLinkGlobal::class.java.simpleName

    /**
     * Copies settings in a fixed order inside one try block, so an exception part way through
     * leaves the fields assigned before it updated and the later ones unchanged.
     */
    fun updateInitInfo(info: LongLinkInitInfo) {
        try {
            initInfo = info
            longLinkConfig = initInfo.getDeviceConfig()

            // The path is the app files directory with a trailing slash, ready for a file name to
            // be appended.
            serverPubKeyPath = appContext.filesDir.absolutePath + "/"
            serverPubKeyCacheDays = longLinkConfig.serverPubKeyCacheDays
            parallelEnable = longLinkConfig.parallelEnable
            connectTimeout = longLinkConfig.connectTimeout
            connectInterval = longLinkConfig.connectInterval
            connectMaxCount = longLinkConfig.connectMaxCount
            heartbeatInterval = longLinkConfig.heartbeatInterval
            dnsDelayTime = longLinkConfig.dnsDelayTime
            dnsRefreshTTL = longLinkConfig.dnsRefreshTTL
            host = longLinkConfig.host
            port = longLinkConfig.port
            dnsSwitch = longLinkConfig.dnsSwitch
            fixAlarm = longLinkConfig.alarmFix
            val ai = initInfo.getAppInfo()
            appId = ai.appId
            platform = ai.platform
            deviceId = ai.deviceId
            fingerprint = ai.fingerprint
            globalAuthType = ai.globalAuthType
            globalDomain = ai.globalDomain
            isForeign = ai.isForeign
            os = DEFAULT_OS
            // Build.VERSION.RELEASE is a platform type, and the elvis keeps osVersion non-null.
            osVersion = Build.VERSION.RELEASE ?: ""
            deviceName = getDeviceName()
            appVersion = getVersionName(appContext)
            // 海外或非中国大陆地区才启用备用 IP
            if (isForeign || !isChineseMainland()) {
                val backIps = longLinkConfig.backupIps
                if (longLinkConfig.useBackupIps) {
                    // An empty configured list falls back to a fresh copy of DEFAULT_BACKUP_IPS.
                    // Both paths wrap the source in a new ArrayList, so the source list itself is
                    // not stored.
                    backupIps = if (backIps.isEmpty()) {
                        ArrayList(DEFAULT_BACKUP_IPS)
                    } else {
                        ArrayList(backIps)
                    }
                }
            }
        } catch (e: Exception) {
            // Every exception is logged at INFO and swallowed, so callers never see a failure.
            Logger.log(LogBusiness.APP_LOG, "LongLink/$tag", "get config error", e, LogLevel.INFO)
        }
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        // The case-sensitive prefix check gives: "Google"/"Pixel 7" becomes "Google Pixel 7", and
        // "samsung"/"samsung SM-X" becomes "Samsung SM-X". An empty manufacturer matches any
        // model, so only the capitalized model is returned.
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * 首字母大写，空或全空白时返回空串
     */
    private fun capitalize(s: String): String {
        // Only the first character is changed. A string with a leading space stays as it is,
        // because uppercasing a space leaves it unchanged.
        if (!TextUtils.isEmpty(s)) {
            if (s.trim().isNotEmpty()) {
                val first = s[0]
                return if (!Character.isUpperCase(first)) {
                    Character.toUpperCase(first).toString() + s.substring(1)
                } else {
                    s
                }
            }
        }
        return ""
    }

    private fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            // Any lookup failure gives an empty version name rather than stopping the update.
            e.printStackTrace()
            ""
        }
    }

    private fun isChineseMainland(): Boolean {
        val locale = Locale.getDefault()
        // A Traditional script marks the locale as non-mainland even when the country is CN. The
        // script is empty unless the locale was built with one.
        if (locale.script.equals("hant", true)) {
            return false
        }
        // The country code is compared without regard to case, so "cn" and "CN" both match.
        return locale.country.equals("cn", true)
    }

    /**
     * 默认备用IP
     */
    val DEFAULT_BACKUP_IPS = listOf("203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5")
}
