package netconfig

import okhttp3.Dns

/**
 * The values the network client stamps on requests (app, device and session), set once at start-up,
 * and the DNS its clients resolve hosts with.
 */
object NetworkConfig {
    @JvmStatic var commonParamsProvider: (() -> Map<String, String>)? = null
    @JvmStatic var tokenProvider: (() -> String)? = null
    @JvmStatic var sessionProvider: (() -> String)? = null
    @JvmStatic var userIdProvider: (() -> String)? = null
    @JvmStatic var deviceId: String = ""
    @JvmStatic var fingerprint: String = ""
    @JvmStatic var channelName: String = ""
    @JvmStatic var osVersion: String = ""
    @JvmStatic var platform: String = ""
    @JvmStatic var extraInfo: String = ""
    @JvmStatic var extraTag: String = ""
    @JvmStatic var appName: String = ""
    @JvmStatic var appVersion: Int = 0
    @JvmStatic var dns: Dns = Dns.SYSTEM
}
