/*
 * Holds one ping run's success rate, loss rate and average RTT; only the success rate can change.
 */
package app.netconfig

data class PingInfo(
    var pingSuccessRate: Double, //ping 成功率
    val packetLoss: Double, //包丢失率
    val avgTTL: Double //ping 的平均RTT
) {
    override fun toString(): String =
        "NQEPingInfo(pingSuccessRate=$pingSuccessRate, packetLoss=$packetLoss, avgTTL=$avgTTL)"
}
