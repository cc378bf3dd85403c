/*
 * Holds a set of optional QUIC tuning values and turns them into one JSONObject, keyed by the
 * string constants in the companion object. A caller constructs or copies an instance, then calls
 * converToJsonObject. That method reads the fields at call time and builds a fresh object on each
 * call. Scalar fields and the two host lists appear in the output only when present. The five map
 * fields always produce a nested object, which is empty when the map is null or empty.
 */
package app.cronet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The defaults shape the output. kXhsUsingPacing is true, kXhsMaxServerConfigsStoredInProperties
 * is 0 and kXhsPrefsDelaySeconds is 30, so a default-constructed instance still emits those three
 * keys plus five empty map objects. The maps and lists are mutable, and the data class copy()
 * shares them by reference. Mutating one after construction therefore changes what every instance
 * holding it serializes.
 */
data class QuicExperimentalOptions(val kXhsQuicVersion: String? = null,
                                   val kXhsHostWhiteList: String? = null,
                                   val kXhsMaxDelayMsForMainJob: Int? = null,
                                   val kQuicGoAwaySessionsOnIpChange: Boolean? = null,
                                   val kXhsQuicPreConnEnabled: Boolean? = null,
                                   val kXhsHostConf: MutableMap<String, String>? = HashMap(),
                                   val kXhsHostEpUsageConf: MutableMap<String, Int>? = HashMap(),
                                   val kXhsEpConf: MutableMap<String, String>? = HashMap(),
                                   val kAlbIps: String? = null,
                                   val kXhsInitialDelayForBrokenAltSreviceSeconds: Int? = null,
                                   val kXhsUsingPacing: Boolean? = true,
                                   val kXhsClientConnectionOptions: String? = null,
                                   val kXhsBlackholeDelayLimit: MutableMap<String, String>? = HashMap(),
                                   val kXhsEnableEarlyData: Boolean? = null,
                                   val kXhsEnableDiskCache: Boolean? = null,
                                   val kXhsMaxServerConfigsStoredInProperties: Int? = 0,
                                   val kXhsEnableClientScfgDist: Boolean? = null,
                                   val kXhsEarlyDataPersistHosts: ArrayList<String>? = ArrayList(),
                                   val kXhsH3EarlyDataHosts: ArrayList<String>? = ArrayList(),
                                   val kXhsPrefsDelaySeconds: Int? = 30,
                                   val kXhsClearBrokenNetworkChangedEnabled: Boolean? = null,
                                   val kXhsRetryAfterQuicErrorWithNewSessionEnabled: Boolean? = null,
                                   val kXhsBrokenQuicWhenGoawayDisabled: Boolean? = null,
                                   val kXhsNoBrokenNqeScoreThreshold: Int? = null,
                                   val kXhsMaxBrokenConf: MutableMap<String, Int>? = null,
                                   val kXhsSkipBrokenErrorCodes: String? = null) {

    // JSONObject.put is declared to throw JSONException, and the method has no catch. Any such
    // failure reaches the caller instead of returning a partial object.
    @Throws(JSONException::class)
    fun converToJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        // Each scalar field is added under its companion-object key only when non-null; a null
        // leaves the key absent rather than writing JSON null. Field names and wire keys differ:
        // for example, kQuicGoAwaySessionsOnIpChange is written as "goaway_sessions_on_ip_change".
        // Search by the constant when tracing a key.
        kXhsQuicVersion?.let { jsonObject.put(XhsQuicVersion, kXhsQuicVersion) }
        kXhsHostWhiteList?.let { jsonObject.put(HostWhiteList, kXhsHostWhiteList) }
        kXhsMaxDelayMsForMainJob?.let { jsonObject.put(XhsMaxDelayMsForMainJob, kXhsMaxDelayMsForMainJob) }
        kQuicGoAwaySessionsOnIpChange?.let{ jsonObject.put(QuicGoAwaySessionsOnIpChange, kQuicGoAwaySessionsOnIpChange)}
        kXhsQuicPreConnEnabled?.let{jsonObject.put(XhsQuicPreConnEnabled, kXhsQuicPreConnEnabled)}
        kXhsInitialDelayForBrokenAltSreviceSeconds?.let{jsonObject.put(XhsInitialDelayForBrokenAltSreviceSeconds, kXhsInitialDelayForBrokenAltSreviceSeconds)}
        kXhsUsingPacing?.let{jsonObject.put(XhsUsingPacing, kXhsUsingPacing)}
        kXhsClientConnectionOptions?.let{jsonObject.put(XhsClientConnectionOptions, kXhsClientConnectionOptions)}
        kXhsEnableEarlyData?.let{jsonObject.put(XhsEnableEarlyData, kXhsEnableEarlyData)}
        kXhsMaxServerConfigsStoredInProperties?.let{jsonObject.put(XhsMaxServerConfigsStoredInProperties, kXhsMaxServerConfigsStoredInProperties)}
        kXhsEnableClientScfgDist?.let {
            jsonObject.put(XhsEnableClientScfgDist, kXhsEnableClientScfgDist)
        }
        // An empty list is treated like null and omits the key. Otherwise the hosts are copied in
        // list order with duplicates kept, so ["a","a"] yields a two-element array.
        kXhsEarlyDataPersistHosts?.let{
            if (it.isNotEmpty()) {
                val jsonArray = JSONArray()
                for (obj in it) {
                    jsonArray.put(obj)
                }
                jsonObject.put(XhsEarlyDataPersistHosts, jsonArray)
            }
        }
        kXhsH3EarlyDataHosts?.let {
            if (it.isNotEmpty()) {
                val jsonArray = JSONArray()
                for (obj in it) {
                    jsonArray.put(obj)
                }
                jsonObject.put(XhsH3EarlyDataHosts, jsonArray)
            }
        }
        // With the default of 30, this key is present unless the caller explicitly passes null.
        kXhsPrefsDelaySeconds?.let{
            jsonObject.put(XhsPrefDelaySeconds, kXhsPrefsDelaySeconds)
        }
        // Unlike the lists, each map's key is written unconditionally: a null or empty map yields
        // {} under its key, so consumers can rely on all five nested objects existing. Entries are
        // copied one by one, and values stay strings for this map.
        val blockJsonObject = JSONObject()
        kXhsBlackholeDelayLimit?.let {
            for (entry in it.entries) {
                blockJsonObject.put(entry.key, entry.value)
            }
        }
        jsonObject.put(XhsBlackholeDelayLimit, blockJsonObject)

        val epConfObject = JSONObject()
        kXhsEpConf?.let {
            for (entry in it.entries) {
                epConfObject.put(entry.key, entry.value)
            }
        }
        jsonObject.put(XhsEpConf, epConfObject)

        val hostConfObject = JSONObject()
        kXhsHostConf?.let {
            for (entry in it.entries) {
                hostConfObject.put(entry.key, entry.value)
            }
        }
        jsonObject.put(XhsHostConf, hostConfObject)

        // Values of this map and of kXhsMaxBrokenConf are Ints and are written as JSON numbers,
        // e.g. {"h": 2} rather than {"h": "2"}.
        val hostEpUsageConfObject = JSONObject()
        kXhsHostEpUsageConf?.let {
            for (entry in it.entries) {
                hostEpUsageConfObject.put(entry.key, entry.value)
            }
        }
        jsonObject.put(XhsHostEpUsageConf, hostEpUsageConfObject)

        // kXhsMaxBrokenConf defaults to null, unlike the other maps, yet it produces the same {}
        // as an empty map.
        val maxBrokenConfObject = JSONObject()
        kXhsMaxBrokenConf?.let {
            for (entry in it.entries) {
                maxBrokenConfObject.put(entry.key, entry.value)
            }
        }
        jsonObject.put(XhsMaxBrokenConf, maxBrokenConfObject)

        kXhsClearBrokenNetworkChangedEnabled?.let {
            jsonObject.put(XhsClearBrokenNetworkChangedEnabled, kXhsClearBrokenNetworkChangedEnabled)
        }

        kXhsRetryAfterQuicErrorWithNewSessionEnabled?.let {
            jsonObject.put(XhsRetryAfterQuicErrorWithNewSessionEnabled, kXhsRetryAfterQuicErrorWithNewSessionEnabled)
        }

        kXhsBrokenQuicWhenGoawayDisabled?.let {
            jsonObject.put(XhsBrokenQuicWhenGoawayDisabled, kXhsBrokenQuicWhenGoawayDisabled)
        }

        kXhsNoBrokenNqeScoreThreshold?.let {
            jsonObject.put(XhsNoBrokenNqeScoreThreshold, kXhsNoBrokenNqeScoreThreshold)
        }

        // The error-code list is passed through as a single string without parsing, so its format
        // is left entirely to whoever reads the JSON.
        kXhsSkipBrokenErrorCodes?.let {
            jsonObject.put(XhsSkipBrokenErrorCodes, kXhsSkipBrokenErrorCodes)
        }

        // kAlbIps is added last. Every companion key is distinct and map entries go into nested
        // objects, so no put in this method overwrites an earlier one.
        kAlbIps?.let{jsonObject.put(AlbIps, kAlbIps)}
        // A new object is built on each call, so callers may modify the result without affecting
        // this instance or later calls.
        return jsonObject
    }

    // These values are the wire key names used by converToJsonObject. Changing a value changes the
    // JSON consumers receive, while renaming a constant alone does not.
    companion object {
        const val XhsQuicVersion = "xhs_quic_version"
        const val HostWhiteList = "host_whitelist"
        const val XhsMaxDelayMsForMainJob = "xhs_max_delay_ms_for_main_job"
        const val QuicGoAwaySessionsOnIpChange = "goaway_sessions_on_ip_change"
        const val XhsQuicPreConnEnabled = "xhs_quic_precon_enabled"
        const val AlbIps = "alb_ips"
        const val XhsInitialDelayForBrokenAltSreviceSeconds = "initial_delay_for_broken_alternative_service_seconds"
        const val XhsUsingPacing = "xhs_using_pacing"
        const val XhsClientConnectionOptions = "client_connection_options"
        const val XhsHostConf = "xhs_host_conf"
        const val XhsEpConf = "xhs_ep_conf"
        const val XhsHostEpUsageConf = "xhs_host_ep_usage"
        const val XhsBlackholeDelayLimit = "xhs_blackhole_delay_limit"
        const val XhsEnableEarlyData = "xhs_enable_early_data"
        const val XhsMaxServerConfigsStoredInProperties = "max_server_configs_stored_in_properties"
        const val XhsEnableClientScfgDist = "xhs_enable_client_scfg_dist"
        const val XhsEarlyDataPersistHosts = "xhs_early_data_persist_hosts"
        const val XhsH3EarlyDataHosts = "xhs_h3_early_data_hosts"
        /**
         * The constant is spelled XhsPrefDelaySeconds while the field is kXhsPrefsDelaySeconds;
         * the emitted key uses "prefs".
         */
        const val XhsPrefDelaySeconds = "xhs_prefs_delay_seconds"
        const val XhsClearBrokenNetworkChangedEnabled = "xhs_clear_broken_network_changed_enabled"
        const val XhsBrokenQuicWhenGoawayDisabled = "xhs_broken_quic_when_goaway_disabled"
        const val XhsRetryAfterQuicErrorWithNewSessionEnabled = "xhs_retry_after_quic_error_with_new_session_enabled"
        const val XhsNoBrokenNqeScoreThreshold = "xhs_no_broken_nqe_score_threshold"
        const val XhsMaxBrokenConf = "xhs_max_broken_conf"
        const val XhsSkipBrokenErrorCodes = "xhs_skip_broken_error_codes"
    }
}
