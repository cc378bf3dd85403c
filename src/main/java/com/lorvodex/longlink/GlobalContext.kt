/*
 * Holds the long-link settings for the whole process as one singleton. Constants give the
 * defaults, and the mutable fields start from them until updateInitInfo copies values from an
 * AppEnvironment's session config and AppInfo and adds device and app version details. appContext
 * must be assigned before updateInitInfo, which reads its files dir and package info.
 * updateHostAndPort needs longLinkConfig set first. Only subprocessBroken and appStatus are
 * volatile, so the other fields have no cross-thread visibility guarantee.
 */
package com.lorvodex.longlink

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.log.AppLog
import app.longlink.send.LongLinkConfig
import app.longlink.send.LongLinkManager

@SuppressLint("StaticFieldLeak")
object GlobalContext {

    private const val DEFAULT_OS = "android"
    /**
     * Log lines from this object use LongLinkManager's simple class name, prefixed with
     * "LongLink/".
     */
    private val tag = LongLinkManager::class.java.simpleName

    /**
     * Reading any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var initInfo: LongLinkManager.AppEnvironment
    lateinit var longLinkConfig: LongLinkConfig

    var isForeign = false

    var isMainProcess = false
    var isLongLinkProcess = false
    @Volatile
    var subprocessBroken = false
    @Volatile
    var appStatus = false
    var parallelEnable = false

    const val LONG_LINK_PROCESS_NAME = "longlinkNew"

    /**
     * 100 * 1024 * 1024 = 104857600.
     */
    const val DEFAULT_XLOG_MAX_FILE_SIZE = 100 * 1024 * 1024L
    /**
     * 24 * 7 * 60 * 60 = 604800, the number of seconds in seven days.
     */
    const val DEFAULT_XLOG_MAX_ALIVE_TIME = 24 * 7 * 60 * 60L
    const val DEFAULT_XLOG_LEVEL = 2
    const val DEFAULT_XLOG_SHOW_TO_LOGCAT = true
    const val DEFAULT_XLOG_ENABLE = true
    const val DEFAULT_XLOG_CACHE_DAYS = 7

    const val DEFAULT_GEOGRAPHIC_CODE = "CN"
    const val DEFAULT_TUNNEL_NAME = "default"
    const val DEFAULT_CONNECT_TIMEOUT = 10000L
    const val DEFAULT_CONNECT_INTERVAL = 4000L
    const val DEFAULT_CONNECT_MAX_COUNT = 3
    const val DEFAULT_DNS_REFRESH_TTL = 300L
    const val DEFAULT_HEARTBEAT_INTERVAL = 60000L
    const val DEFAULT_DNS_DELAY_TIME = 5000L
    const val DEFAULT_OHOST = "apppush-overseas.example"
    const val DEFAULT_HOST = "apppush-rts.example"
    const val DEFAULT_PORT: Short = 443
    const val DEFAULT_PARALLEL_ENABLE = false

    const val DEFAULT_DELAY_SWITCH_SUBPROCESS_TIME_MS = -1L
    /**
     * 60 * 1000 = 60000 ms, one minute. The subprocess-broken default below is 300000 ms and the
     * start delay is 30000 ms.
     */
    const val DEFAULT_SERVICE_BROKEN_TIME_WINDOW_MS = 60 * 1000L
    const val DEFAULT_SUBPROCESS_BROKEN_TIME_MS = 5 * 60 * 1000L
    const val DEFAULT_MAX_SERVICE_DISCONNECT_COUNT = 3
    const val DEFAULT_START_SUBPROCESS_DELAY_TIME = 30 * 1000L

    const val DEFAULT_START_SERVICE_TIMEOUT_MS = 10_000L

    const val DEFAULT_TASK_TIMEOUT_CHECK_INTERVAL = 1_000L

    const val DEFAULT_PROCESS_CHECK_INTERVAL = 15_000L

    const val DEFAULT_SERVER_KEY_CACHE_DAYS = 14

    const val DEFAULT_AIDL_TIMEOUT_RATE = 0.5

    const val DEFAULT_LIMIT_DURATION_MS = 5_000L

    /**
     * 0x800000 is 8388608, and 0x600000 on the next line is 6291456.
     */
    const val DEFAULT_FLOW_LIMIT_MAX_VOL = 0x800000L
    const val DEFAULT_FLOW_LIMIT_INACTIVE_MIN_VOL = 0x600000L
    const val DEFAULT_FLOW_LIMIT_ACTIVE_SPEED = 2330L
    const val DEFAULT_FLOW_LIMIT_INACTIVE_SPEED = 582L

    var host = DEFAULT_HOST

    private var serverPubKeyPath: String = ""
    private var serverPubKeyCacheDays: Int = DEFAULT_SERVER_KEY_CACHE_DAYS
    var port: Short = DEFAULT_PORT
    var appId = ""
    var os = ""
    var osVersion = ""

    // Plain field: the name getDeviceName() is taken by the private helper below.
    @JvmField
    var deviceName = ""
    var appVersion = ""
    var platform = ""
    var globalAuthType = ""
    var globalDomain = ""
    var globalServiceTag = ""
    var deviceId = ""
    var fingerprint = ""

    var connectTimeout = DEFAULT_CONNECT_TIMEOUT
    var connectInterval = DEFAULT_CONNECT_INTERVAL
    var connectMaxCount = DEFAULT_CONNECT_MAX_COUNT
    var heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL
    var dnsDelayTime = DEFAULT_DNS_DELAY_TIME
    var dnsRefreshTTL = DEFAULT_DNS_REFRESH_TTL
    var backupIps = arrayListOf<String>()
    var dnsSwitch = false
    var fixAlarm = false
    var fixAccountErr = false
    var fixBizAuth = false
    var fixMultiProcess = false
    var isSecurityTunnel = true
    var enableCustomAuth = false
    var enableLimit = false
    var limitDurationMs = DEFAULT_LIMIT_DURATION_MS
    var rawClientInitOpt = false
    var monitorOpt = false
    var messageQueueOpt = false
    var disconnectOpt = 0L
    var sendOnlyOpt = false
    /**
     * The four flow-limit fields start at 0, not at the DEFAULT_FLOW_LIMIT constants. They only
     * take real values when updateInitInfo copies them from the config.
     */
    var flowLimitMaxVol = 0L
    var flowLimitInactiveMinVol = 0L
    var flowLimitActiveSpeed = 0L
    var flowLimitInactiveSpeed = 0L

    /**
     * Returns "" for empty or whitespace-only input. Otherwise it uppercases only the first
     * character, so "samsung" becomes "Samsung" and "iPhone x" becomes "IPhone x".
     */
    private fun capitalize(s: String): String {
        if (TextUtils.isEmpty(s) || s.trim().isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (first.isUpperCase()) {
            s
        } else first.uppercaseChar().toString() + s.substring(1)
    }

    /**
     * Uses the model alone when it already starts with the manufacturer (case-sensitive), which
     * avoids repeating it. For example, "samsung" with "samsung SM-X" gives "Samsung SM-X", while
     * "Google" with "Pixel 7" gives "Google Pixel 7". An empty manufacturer always matches, so the
     * model is used alone.
     */
    private fun getDeviceName(): String {
        val manufacturer: String = Build.MANUFACTURER ?: ""
        val model: String = Build.MODEL ?: ""
        return if (model.startsWith(manufacturer, false)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Any failure, such as the package not being found, is logged and yields "".
     */
    private fun getVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            AppLog.logInfo("LongLink/$tag", "getVersionName", e)
            ""
        }
    }

    /**
     * Updates both the cached copies and longLinkConfig, so a later updateInitInfo reads back the
     * same host and port. Nothing here catches the exception thrown if longLinkConfig is still
     * unset.
     */
    fun updateHostAndPort(host: String, port: Short) {
        this.host = host
        this.port = port
        longLinkConfig.host = host
        longLinkConfig.port = port
    }

    fun updateInitInfo(appContext: LongLinkManager.AppEnvironment) {
        try {
            this.initInfo = appContext
            this.longLinkConfig = appContext.sessionConfig
            // Puts a trailing slash on the app's files directory path, giving a form like
            // ".../files/".
            serverPubKeyPath = this.appContext.filesDir.absolutePath + "/"
            serverPubKeyCacheDays = longLinkConfig.serverPubKeyCacheDays

            parallelEnable = this.longLinkConfig.parallelEnable
            connectTimeout = this.longLinkConfig.connectTimeout
            connectInterval = this.longLinkConfig.connectInterval
            connectMaxCount = this.longLinkConfig.connectMaxCount
            heartbeatInterval = this.longLinkConfig.heartbeatInterval
            dnsDelayTime = this.longLinkConfig.dnsDelayTime
            dnsRefreshTTL = this.longLinkConfig.dnsRefreshTTL
            host = this.longLinkConfig.host
            port = this.longLinkConfig.port
            dnsSwitch = this.longLinkConfig.dnsSwitch

            fixAlarm = this.longLinkConfig.alarmFix
            fixAccountErr = this.longLinkConfig.fixAccountErr
            fixBizAuth = this.longLinkConfig.fixBizAuth
            fixMultiProcess = this.longLinkConfig.fixMultiProcess
            isSecurityTunnel = this.longLinkConfig.securityTunnel
            enableCustomAuth = this.longLinkConfig.enableCustomAuth
            enableLimit = this.longLinkConfig.enableLimit
            limitDurationMs = this.longLinkConfig.limitDurationMs
            rawClientInitOpt = this.longLinkConfig.rawClientInitOpt
            monitorOpt = this.longLinkConfig.monitorOpt
            messageQueueOpt = this.longLinkConfig.messageQueueOpt
            disconnectOpt = this.longLinkConfig.disconnectOpt
            sendOnlyOpt = this.longLinkConfig.sendOnlyOpt

            flowLimitMaxVol = this.longLinkConfig.flowLimitMaxVol
            flowLimitInactiveMinVol = this.longLinkConfig.flowLimitInactiveMinVol
            flowLimitActiveSpeed = this.longLinkConfig.flowLimitActiveSpeed
            flowLimitInactiveSpeed = this.longLinkConfig.flowLimitInactiveSpeed

            // Values are copied one field at a time. Later changes to that AppInfo take effect
            // here only after updateInitInfo runs again.
            val info: AppInfo = this.initInfo.appInfo
            appId = info.appId
            platform = info.platform
            deviceId = info.deviceId
            fingerprint = info.fingerprint
            globalAuthType = info.globalAuthType
            globalDomain = info.globalDomain
            globalServiceTag = info.globalServiceTag
            isForeign = info.isForeign

            // os is always "android". A null release string becomes "".
            this.os = DEFAULT_OS
            this.osVersion = Build.VERSION.RELEASE ?: ""
            this.deviceName = getDeviceName()
            this.appVersion = getVersionName(this@GlobalContext.appContext)
        } catch (e: Exception) {
            AppLog.logInfo("LongLink/$tag", "get config error", e)
        }
    }

}
