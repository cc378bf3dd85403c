/*
 * Holds the settings for network-recovery probing: an on/off switch, timing values, two probe
 * URLs, and two type fields that take PROBE_TYPE_ORIGIN_OK or PROBE_TYPE_RED. @Keep stops code
 * shrinking from removing the class and its members. toString prints every field on one line.
 */
package com.lorvodex.net.statusv2

import androidx.annotation.Keep

@Keep
class NetRecoverConfig {

    companion object {
        const val PROBE_TYPE_ORIGIN_OK = 1
        const val PROBE_TYPE_RED = 2
    }

    var enable: Boolean = false
    /**
     * The timing defaults are written as a number times 1000, so they come out as 8000, 6000 and
     * 10000.
     */
    var callDurationCanRecover: Int = 8 * 1000
    var probeTimeout: Long = 6 * 1000
    var probeInterval: Long = 10 * 1000
    var probeXhsUrl: String = "https://edith.app.example/speedtest"
    var probeThirdUrl: String = "https://captive.apple.com"
    var urlType: Int = PROBE_TYPE_ORIGIN_OK
    var probeType: Int = PROBE_TYPE_ORIGIN_OK

    override fun toString(): String {
        return StringBuilder()
            .append("Config(")
            .append("enable=").append(enable)
            .append(", callDurationCanRecover=").append(callDurationCanRecover)
            .append(", probeTimeout=").append(probeTimeout)
            .append(", probeInterval=").append(probeInterval)
            .append(", probeXhsUrl='").append(probeXhsUrl)
            .append("', probeThirdUrl='").append(probeThirdUrl)
            .append("', urlType=").append(urlType)
            .append(", probeType=").append(probeType).append(")")
            .toString()
    }

}
