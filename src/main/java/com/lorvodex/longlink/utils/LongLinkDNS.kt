/*
 * Fetches, caches and applies the long-link server address config for the rtp protocol. A
 * scheduled refresh requests the config. parseConfigResponse reads the JSON, fills a per-channel
 * map of port and hosts and a host-to-IP map. For live responses whose geographic code matches the
 * user's, it also pushes the chosen host and IPs to the long link, either through the proxy
 * service or directly. getHosts and updateServerAddress later read these shared maps. Until a
 * response has been parsed they fall back to initInfo IDs, an empty list, or the built-in hosts
 * and port 443.
 */
package com.lorvodex.longlink.utils

import annotations.ModeSwitch
import androidx.activity.TargetActionTask
import app.config.AppConfigHolder
import app.log.AppLog
import app.longlink.send.LongLinkManager
import app.network4.Scheduler
import app.selection.TaskRunnable
import app.storage.KeyValueStore
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.LongLink
import longlink.LongLinkProxy
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object LongLinkDNS {

    private const val TAG = "LongLink/LongLinkDNS"

    /**
     * The default values equal the fallbacks in updateServerAddress, so a missing config resolves
     * to the same hosts and port 443.
     */
    data class IPConfig(
        val port: Short = 443,
        val chost: String = "apppush-rts.example",
        val ohost: String = "apppush-overseas.example",
    )

    @JvmField
    var enabled = true

    @JvmField
    val ipConfigs = ConcurrentHashMap<String, IPConfig>()
    /**
     * Maps each host name to the IP list from the latest parsed response; parseConfigResponse
     * writes it and getHosts reads it.
     */
    val hostIpCache = ConcurrentHashMap<String, ArrayList<String>>()

    @JvmField
    var ttl: Long = 300

    @JvmField
    var refreshFuture: ScheduledFuture<*>? = null
    var configGeographicCode = "CN"

    fun getHosts(host: String): ArrayList<String> {
        // Inside the long-link process, or with the DNS switch off, IDs come from initInfo;
        // otherwise they come from hostIpCache, with a new empty list for a host not yet parsed.
        return if (GlobalContext.isLongLinkProcess || !GlobalContext.dnsSwitch) {
            GlobalContext.initInfo.getIds(host)
        } else {
            hostIpCache[host] ?: ArrayList()
        }
    }


    @JvmStatic
    fun parseConfigResponse(string: String, isCacheConfig: Boolean) {

        var port: Int
        var chost: String
        var ohost: String

        try {
            val json = JSONObject(string)
            val success = json.optBoolean("success", false)
            val code = json.optInt("code", -1)
            val msg = json.optString("msg", "")
            if (!success || code != 0) {
                AppLog.logInfo(TAG, "dns error, code: $code msg: $msg")
                return
            }
            // The get calls throw on a missing key, which lands in the catch; entries applied
            // before that stay in the maps, and the string is not stored.
            val data = json.getJSONObject("data")
            ttl = data.optLong("ttl", GlobalContext.dnsRefreshTTL)
            val configList = data.getJSONArray("config_list")
            // A missing geographic_code falls back to CN, the same value the field starts with.
            configGeographicCode = data.optString("geographic_code", "CN")
            for (j in 0 until configList.length()) {
                val config = configList.getJSONObject(j)
                val protocol = config.getString("protocol")
                // Any non-rtp entry aborts parsing; the response is then not cached either.
                if (protocol != "rtp") {
                    return
                }
                val group = config.getString("group")
                // The port is read as an Int and cast to Short for IPConfig and
                // changeServerAddress, so 40000 becomes -25536 there, while setUserInfo gets the
                // Int unchanged.
                port = config.getInt("port")
                // Unknown values such as 5 map to NEXT, the same as 0.
                val reconnectMode = when (config.getInt("reconnect_mode")) {
                    -1 -> ReconnectMode.DEBUG
                    0 -> ReconnectMode.NEXT
                    1 -> ReconnectMode.IMMEDIATELY
                    else -> ReconnectMode.NEXT
                }
                val channel = config.optString("channel", "default")
                val dns = config.getJSONObject("dns")
                chost = dns.getString("chost")
                val chinaList = ArrayList<String>()
                val chinaArray = dns.getJSONArray("china")
                for (i in 0 until chinaArray.length()) {
                    chinaList.add(chinaArray.getString(i))
                }
                hostIpCache[chost] = chinaList
                ohost = dns.getString("ohost")
                val outList = ArrayList<String>()
                val outArray = dns.getJSONArray("out")
                for (i in 0 until outArray.length()) {
                    outList.add(outArray.getString(i))
                }
                hostIpCache[ohost] = outList
                val config1 = IPConfig(port.toShort(), chost, ohost)
                ipConfigs[channel] = config1
                // Cached replays only refill the maps; live responses also push the address,
                // taking ohost with the out list when isForeign, else chost with the china list.
                if (!isCacheConfig) {
                    val chost1 = if (GlobalContext.isForeign) ohost else chost
                    val ips = if (GlobalContext.isForeign) outList else chinaList
                    if (isGeoCodeMatched()) {
                        // In a sub-process the change goes through the proxy service, and nothing
                        // is sent while that service is null.
                        if (LongLinkManager.subProcess.get()) {
                            LongLinkProxy.service?.setUserInfo(
                                reconnectMode.value,
                                channel,
                                chost1,
                                port,
                                ips,
                                GlobalContext.globalServiceTag
                            )
                        } else {
                            LongLink.changeServerAddress(
                                reconnectMode.value,
                                channel,
                                chost1,
                                port.toShort(),
                                ips,
                                GlobalContext.globalServiceTag
                            )
                        }
                    } else {
                        AppLog.logInfo(TAG, "geo diff, no change required")
                    }
                }
                AppLog.logInfo(
                    TAG,
                    "response => cache: $isCacheConfig, port: $port, protocol: $protocol, group: $group, channel: $channel,"
                            + " mode: $reconnectMode, ttl: $ttl, geographicCode: $configGeographicCode"
                )
                AppLog.logInfo(TAG, "chost $chost $chinaList, ohost $ohost $outList")            }
            // Only a live response that got through every entry is saved under longlink_ip_config;
            // a cached replay is never saved again.
            if (!isCacheConfig) {
                KeyValueStore.getDefault().putString("longlink_ip_config", string)
            }
        } catch (e: Exception) {
            AppLog.logError(TAG, "json handle failed", e)
        }
    }

    /**
     * The comparison ignores case, so a user geo of cn matches a config geo of CN.
     */
    fun isGeoCodeMatched(): Boolean {
        val userGeo = GlobalContext.initInfo.geographicCode
        AppLog.logInfo(TAG, "user geo is $userGeo, config geo is $configGeographicCode")
        return userGeo.equals(configGeographicCode, true)
    }

    /**
     * With dnsRefreshTTL 300, a delay of 60000 ms is raised to 300000; 600000 stays as it is; with
     * ignoreDelay the 60000 is kept. refreshFuture holds only the latest scheduled run.
     */
    @JvmStatic
    fun scheduleRefresh(delay: Long, ignoreDelay: Boolean) {
        // Unless the check is skipped, never refresh sooner than the configured TTL (seconds).
        val finalDelay = if (!ignoreDelay && delay < GlobalContext.dnsRefreshTTL * 1000) {
            GlobalContext.dnsRefreshTTL * 1000
        } else {
            delay
        }
        AppLog.logInfo(TAG, "skip time check: $ignoreDelay, delay: $delay, start dns after: $finalDelay")
        refreshFuture = Scheduler.scheduler.schedule(refreshTask, finalDelay, TimeUnit.MILLISECONDS)
    }

    /**
     * Asks the server for this user's and device's "rtp" address config. An answer is parsed,
     * applied and refreshed again after its ttl; a failure is logged and retried after the ttl.
     */
    @JvmField
    val refreshTask = Runnable {
        // The protocols query is always rtp, the only protocol parseConfigResponse accepts.
        AppConfigHolder.getService("edith").create(LongLinkHostConfig::class.java)
            .getConfig(GlobalContext.globalDomain, "rtp", GlobalContext.initInfo.loginInfo.uid, GlobalContext.deviceId)
            .subscribe({ TaskRunnable(it, 18).run() }, { TargetActionTask(it, 27).run() })
    }

    /**
     * Only the default channel config is read; when none has been parsed, the built-in host and
     * port 443 are used, and nothing changes if the geo codes differ.
     */
    @JvmStatic
    fun updateServerAddress() {
        if (isGeoCodeMatched()) {
            val host: String = if (GlobalContext.isForeign) {
                ipConfigs["default"]?.ohost ?: "apppush-overseas.example"
            } else {
                ipConfigs["default"]?.chost ?: "apppush-rts.example"
            }
            GlobalContext.updateHostAndPort(host, ipConfigs["default"]?.port ?: 443)
        } else {
            AppLog.logInfo(TAG, "geo diff, no update required")
        }
    }

    /**
     * Returns the raw ResponseBody, so the subscriber gets the response text unparsed.
     */
    interface LongLinkHostConfig {
        @ModeSwitch(mode = 1)
        @GET("/api/sns/celestial/connect/config")
        fun getConfig(
            @Query("domain") domain: String,
            @Query("protocols") protocol: String,
            @Query("user_id") userId: String,
            @Query("device_id") deviceId: String
        ): Observable<ResponseBody>
    }

    /**
     * value holds the same numbers as reconnect_mode in the response and is what gets passed on to
     * the long link.
     */
    enum class ReconnectMode(val value: Int) {
        DEBUG(-1),
        NEXT(0),
        IMMEDIATELY(1);

        companion object
    }
}
