/*
 * Four Gson-mapped weights for HTTP RTT, TCP RTT, throughput and exceptions; isValid accepts them
 * only when they sum to exactly 1.0.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class NQEHttpWeight(
    @SerializedName("httpRttWeight")
    var httpRttWeight: Double = 0.0,

    @SerializedName("tcpRttWeight")
    var tcpRttWeight: Double = 0.0,

    @SerializedName("throughputWeight")
    var throughputWeight: Double = 0.0,

    @SerializedName("exceptionWeight")
    var exceptionWeight: Double = 0.0,
) {
    fun isValid(): Boolean {
        return (BigDecimal(httpRttWeight)
            .add(BigDecimal(tcpRttWeight))
            .add(BigDecimal(throughputWeight))
            .add(BigDecimal(exceptionWeight))
            .toDouble() == 1.0)
    }
}
