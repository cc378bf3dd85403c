package app.model.response

import com.google.gson.annotations.SerializedName

import app.text.RegexUtils

/**
 * 类型: class
 * 描述: 该类用于表示 Ping 操作的结果，包含解析类型、是否使用原生 Ping、IP 列表、详细信息以及可能的错误信息。
 *
 * 成员变量:
 *   - resolve_type: String
 *       描述: 解析类型，默认为空字符串。
 *
 *   - nativePing: Boolean
 *       描述: 是否使用原生 Ping，默认为 false。
 *
 *   - ip_list: String
 *       描述: IP 地址列表，默认为空字符串。
 *
 *   - detail: Map<String, String>
 *       描述: Ping 的输出详情，默认为空的 Map。
 *
 *   - error_msg: String
 *       描述: 错误消息，默认为空字符串。
 *
 * 方法:
 *   - avgTTL(): 从 `detail` 中 rtt 统计行读取 avg 对应的值。非原生 Ping、未找到或解析失败时返回 10000.0。
 *
 *   - isOk(): 判断 Ping 操作是否成功：没有错误消息且 `detail` 中有数据，并且使用原生 Ping 或任一条结果丢包率为 0。
 *
 *   - packetLoss(): 返回丢包率。非原生 Ping 返回 -1；否则返回 `detail` 中最后一条结果的丢包率，`detail` 为空时返回 100。
 */
data class PingResult (
    var resolve_type: String = "",
    var nativePing: Boolean = false,
    var ip_list: String = "",
    var detail: Map<String, String> = mutableMapOf(),
    @SerializedName("error_msg") var errorMsg: String = ""
) : BaseResponse(errorMsg) {

    companion object {
        const val MAX_TTL = 10000.0
        /**
         * Captures the loss figure. From "5 received, 20% packet loss" it yields "20".
         */
        const val PATTERN_PING_PACKET_LOSS = "(?<= received, ).*(?=% packet loss)"
        /**
         * From "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms" the data pattern yields
         * "1.1/2.2/3.3/0.4" and the key pattern yields "min/avg/max/mdev".
         */
        const val PATTERN_PING_TTL_DATA = "(?<= = ).*(?= ms)"
        const val PATTERN_PING_TTL_KEY = "(?<=rtt ).*(?= = )"
    }

    override fun isOk(): Boolean {
        if (errorMsg.isNotEmpty()) {
            return false
        }
        if (detail.isEmpty()) {
            return false
        }
        // In native mode any non-empty detail counts as success, without reading the loss figures.
        if (nativePing) {
            return true
        } else {
            // One entry with exactly 0% loss is enough for success.
            for ((_, pingResult) in detail) {
                val percent = RegexUtils.firstMatchInt(pingResult, PATTERN_PING_PACKET_LOSS)
                if (percent == 0) {
                    return true
                }
            }
            return false
        }
    }

    fun avgTTL(): Double {
        if (!nativePing) {
            return MAX_TTL
        }

        // Returns from the first entry that has an avg key. The remaining entries are not read.
        detail.forEach { (_, pingResult) ->
            val ttlKey = RegexUtils.firstMatch(pingResult, PATTERN_PING_TTL_KEY, "")
            val ttlData = RegexUtils.firstMatch(pingResult, PATTERN_PING_TTL_DATA, "")
            if (ttlKey.isNotEmpty() && ttlData.isNotEmpty()) {
                val keys = ttlKey.split("/")
                val values = ttlData.split("/")
                // Keys and values pair by position, so with the sample line avg at index 1 gives
                // 2.2.
                if (keys.isNotEmpty() && keys.size == values.size) {
                    for ((index, key) in keys.withIndex()) {
                        if (key.startsWith("avg", true)) {
                            // 数值解析失败时返回 MAX_TTL
                            return try {
                                values[index].toDouble()
                            } catch (e: Exception) {
                                MAX_TTL
                            }
                        }
                    }
                }
            }
        }
        return MAX_TTL
    }

    fun packetLoss(): Int {
        if (!nativePing) {
            return -1
        }

        var packetLoss = 100
        // Each entry overwrites the previous value, so only the last entry in map order counts. An
        // empty detail keeps 100.
        for (entry in detail) {
            packetLoss = RegexUtils.firstMatchInt(entry.value, PATTERN_PING_PACKET_LOSS)
        }
        return packetLoss
    }
}
