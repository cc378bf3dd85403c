/*
 * Holds the settings of the long link as one mutable data class and fills it from a JSON string.
 * The nested parser starts from a default instance, then overwrites each supported field from its
 * snake_case key. A key that is absent, or whose value cannot be converted, falls back to the same
 * default the constructor uses. A string that is empty or not valid JSON leaves every field at its
 * default.
 */
package app.longlink.send

import app.log.AppLog
import org.json.JSONException
import org.json.JSONObject

/**
 * Every field is a var with a default, so the parser can build an instance with no arguments and
 * assign fields one by one. The defaults repeat inside parse; change a default in both places, or
 * a config missing that key will differ from one built from an empty string.
 */
data class LongLinkConfig(
    var xLogEnable: Boolean = true,
    var xLogLevel: Int = 2,
    var xLogMaxFileSize: Long = 100L * 1024 * 1024,
    var xLogMaxAliveTime: Long = 24L * 60 * 60 * 7,
    var xLogCacheDays: Int = 7,
    var xLogShowToLogcat: Boolean = true,
    var serverPubKeyCacheDays: Int = 14,
    var host: String = "push-gateway.example",
    var port: Short = 443,
    var startSubProcessDelayTime: Long = 30000,
    var parallelEnable: Boolean = false,
    var connectTimeout: Long = 10000,
    var connectInterval: Long = 4000,
    var connectMaxCount: Int = 3,
    var heartbeatInterval: Long = 60000,
    var dnsDelayTime: Long = 5000,
    var dnsRefreshTTL: Long = 300,
    var dnsSwitch: Boolean = true,
    var alarmFix: Boolean = true,
    var fixNetworkListener: Boolean = false,
    var listenerFix: Boolean = false,
    var fixMultiProcess:  Boolean = false,
    var processCheckInterval: Long = 15000,
    var aidlTimeoutRate: Double = 0.50,
    var taskTimeoutCheckInterval: Long = 1000,
    var fixCallbackDoubleInvoke: Boolean = false,
    var fixAccountErr: Boolean = false,
    var fixBizAuth: Boolean = false,
    var subprocessBrokenTimeMs : Long = 300000,
    var startServiceTimeoutMs : Long = 10000,
    var delaySwitchSubprocessTimeMs : Long = -1,
    var enableTraceLog: Boolean = false,
    var securityTunnel: Boolean = true,
    var maxServiceDisconnectCount: Int = 3,
    var serviceBrokenTimeWindowMs: Long = 60000,
    var enableCustomAuth : Boolean = false,
    var enableLimit : Boolean = false,
    var limitDurationMs: Long = 5000,
    var rawClientInitOpt: Boolean = false,
    var monitorOpt: Boolean = false,
    var messageQueueOpt: Boolean = false,
    var sendOnlyOpt:Boolean = false,
    var initInMainProcess: Boolean = false,
    var notifyCurrentStatus: Boolean = false,
    var useLocalService: Boolean? = null,
    var useBackupIps: Boolean = false,
    var backupIps: List<String> = emptyList(),
    var disconnectOpt:Long = 0,
    var flowLimitMaxVol: Long = 0X800000,
    var flowLimitInactiveMinVol: Long = 0X600000,
    var flowLimitActiveSpeed: Long = 0X91A,
    var flowLimitInactiveSpeed: Long = 0X246
    ) {
    // @JvmStatic lets Java callers write LongLinkConfig.Parser2.parse(str) without going through
    // INSTANCE.
    object Parser2 {
        private val logTag = "LongLink/LongLinkConfig"

        @JvmStatic
        fun parse(longLinkConfigStr: String): LongLinkConfig {
            // The result begins as an all-default instance, so every return path yields a complete
            // config.
            val config = LongLinkConfig()
            // The whole source string goes to the info log before any parsing.
            AppLog.logInfo(logTag, "source config: $longLinkConfigStr")
            // An empty string skips JSON parsing and returns the defaults, with no error logged.
            if (longLinkConfigStr.isEmpty()) {
                return config
            } else {
                try {
                    // Only this constructor throws JSONException here; the opt calls below return
                    // their fallback instead of throwing.
                    val jsonConfig = JSONObject(longLinkConfigStr)
                    config.xLogEnable = jsonConfig.optBoolean("xlog_enable", true)
                    config.xLogLevel = jsonConfig.optInt("xlog_level", 2)
                    // The default 100L * 1024 * 1024 is 104857600, and 24L * 60 * 60 * 7 on the
                    // next field is 604800.
                    config.xLogMaxFileSize = jsonConfig.optLong("xlog_max_file_size", 100L * 1024 * 1024)
                    config.xLogMaxAliveTime =
                        jsonConfig.optLong("xlog_max_alive_time", 24L * 60 * 60 * 7)
                    config.xLogCacheDays = jsonConfig.optInt("xlog_cache_days", 7)
                    config.xLogShowToLogcat = jsonConfig.optBoolean("xlog_show_to_logcat", true)
                    config.serverPubKeyCacheDays =
                        jsonConfig.optInt("server_pub_key_cache_days", 14)

                    config.host = jsonConfig.optString("host", "push-gateway.example")
                    // toShort keeps only the low 16 bits of the parsed Int. 443 fits and passes
                    // through unchanged.
                    config.port = jsonConfig.optInt("port", 443).toShort()
                    config.startSubProcessDelayTime =
                        jsonConfig.optLong("start_subprocess_delay_time", 30000)

                    config.parallelEnable = jsonConfig.optBoolean("parallel_enable", false)
                    config.connectTimeout = jsonConfig.optLong("connect_timeout", 10000)
                    config.connectInterval = jsonConfig.optLong("connect_interval", 4000)
                    config.connectMaxCount = jsonConfig.optInt("connect_max_count", 3)
                    config.heartbeatInterval = jsonConfig.optLong("heartbeat_interval", 60000)
                    config.dnsDelayTime = jsonConfig.optLong("dns_delay_time", 5000)
                    config.dnsRefreshTTL = jsonConfig.optLong("dns_refresh_ttl", 300)
                    config.dnsSwitch = jsonConfig.optBoolean("dns_switch", true)
                    config.alarmFix = jsonConfig.optBoolean("alarm_fix", true)
                    config.fixNetworkListener = jsonConfig.optBoolean("fix_network_listener", false)
                    // The JSON key name does not follow the field name here, and the same holds
                    // for enable_log_trace and limit_duration below. Search by key, not by field,
                    // when tracing a setting.
                    config.listenerFix = jsonConfig.optBoolean("listener_call_modify", false)
                    config.fixMultiProcess = jsonConfig.optBoolean("fix_multi_process", false)
                    config.processCheckInterval =
                        jsonConfig.optLong("process_check_interval", 15000)
                    config.aidlTimeoutRate = jsonConfig.optDouble("aidl_timeout_rate", 0.50)
                    config.taskTimeoutCheckInterval =
                        jsonConfig.optLong("task_timeout_check_interval", 1000)
                    config.fixCallbackDoubleInvoke =
                        jsonConfig.optBoolean("fix_callback_double_invoke", false)
                    config.fixAccountErr = jsonConfig.optBoolean("fix_account_err", false)
                    config.fixBizAuth = jsonConfig.optBoolean("fix_biz_auth", false)
                    config.subprocessBrokenTimeMs = jsonConfig.optLong("subprocess_broken_time_ms", 300000)
                    config.startServiceTimeoutMs = jsonConfig.optLong("start_service_timeout_ms", 10000)
                    // A missing key leaves -1 here, which is also the constructor default.
                    config.delaySwitchSubprocessTimeMs = jsonConfig.optLong("delay_switch_subprocess_time_ms", -1)
                    config.enableTraceLog = jsonConfig.optBoolean("enable_log_trace", false)
                    config.securityTunnel = jsonConfig.optBoolean("security_tunnel", true)
                    config.maxServiceDisconnectCount = jsonConfig.optInt("max_service_disconnect_count", 3)
                    config.serviceBrokenTimeWindowMs = jsonConfig.optLong("service_broken_time_window_ms", 60000)
                    config.enableCustomAuth = jsonConfig.optBoolean("enable_custom_auth", false)
                    config.enableLimit = jsonConfig.optBoolean("enable_limit", false)
                    config.limitDurationMs = jsonConfig.optLong("limit_duration", 5000)
                    config.rawClientInitOpt = jsonConfig.optBoolean("raw_client_init_opt", false)
                    config.monitorOpt = jsonConfig.optBoolean("monitor_opt", false)
                    config.messageQueueOpt = jsonConfig.optBoolean("message_queue_opt", false)
                    config.disconnectOpt = jsonConfig.optLong("disconnect_opt", 0)
                    // The hex defaults are written in decimal as follows: 0x800000 is 8388608 and
                    // 0x600000 is 6291456. For the speed fields, 0x91A is 2330 and 0x246 is 582.
                    config.flowLimitMaxVol = jsonConfig.optLong("flow_limit_max_vol", 0x800000)
                    config.flowLimitInactiveMinVol = jsonConfig.optLong("flow_limit_inactive_min_vol", 0x600000)
                    config.flowLimitActiveSpeed = jsonConfig.optLong("flow_limit_active_speed", 0x91AL)
                    config.flowLimitInactiveSpeed = jsonConfig.optLong("flow_limit_inactive_speed", 0x246)
                    // This method does not read initInMainProcess, notifyCurrentStatus,
                    // useLocalService, useBackupIps or backupIps. They keep their constructor
                    // values unless a caller sets them.
                    config.sendOnlyOpt = jsonConfig.optBoolean("send_only_opt", false)

                    return config
                } catch (e: JSONException) {
                    // Malformed JSON is logged and not rethrown, so callers never see the
                    // exception.
                    AppLog.logError(logTag, "json error", e)
                }
            }
            // This line is reached only after the catch. No field was assigned before the
            // constructor threw, so the returned config holds only defaults.
            return config
        }
    }
}
