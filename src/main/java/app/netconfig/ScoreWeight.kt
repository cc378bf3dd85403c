/*
 * Holds the weights for HTTP, network type, signal strength, DNS query and ping, mapped by Gson,
 * with a check that they add up to exactly one.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

/**
 *  NQE 评分权重
 */
data class ScoreWeight(
    /** HTTP 服务数据 **/
    @SerializedName("httpWeight")
    var httpWeight: Double = 0.0,

    /** Network Type 服务数据的权重 **/
    @SerializedName("networkTypeWeight")
    val networkTypeWeight: Double = 0.0,

    /** Signal Strength数据权重 **/
    @SerializedName("signalStrength")
    var signalStrength: Double = 0.0,

    /** DNS Query数据权重 **/
    @SerializedName("dnsQueryWeight")
    var dnsQueryWeight: Double = 0.0,

    /** Ping数据权重 **/
    @SerializedName("pingWeight")
    var pingWeight: Double = 0.0
) {
    /**
     * weight 是否合法
     *
     * @return Boolean
     */
    fun isValid(): Boolean {
        // Adds the weights left to right and compares the sum exactly: 0.5, 0.25, 0.25, 0, 0 sums
        // to exactly 1.0, so it returns true; all zeros gives false.
        return (this.httpWeight + this.networkTypeWeight + this.signalStrength + this.dnsQueryWeight + this.pingWeight == 1.0)
    }

    override fun toString(): String =
        "NQEScoreWeight(httpWeight=$httpWeight, networkTypeWeight=$networkTypeWeight, " +
            "signalStrength=$signalStrength, dnsQueryWeight=$dnsQueryWeight, pingWeight=$pingWeight)"
}
