/*
 * Carries optional settings for composite connections and turns them into a JSONObject whose keys
 * are the header-style names in the companion object. Each property maps to exactly one key. A
 * null property is left out of the JSON, and the defaults (false, 6, 200, 0, 300) are written as
 * given.
 */
package app.cronet

import org.json.JSONObject

data class CompositeExperimentalOptions(
    val kSpdyCompositeEnable: Boolean? = false,
    val kQuicCompositeEnable: Boolean? = false,
    val kCompositeMaxCount: Int? = 6,
    val kCompositeConcurrentEnable: Boolean? = false,
    val kCompositeConnectDelayMs: Int? = 200,
    val kCompositeSingleIpTimeoutMs: Int? = 0,
    val kCompositeHappyEyeballsDelayMs: Int? = 300
) {
    /**
     * These key strings are used only by converToJsonObject; for example,
     * kCompositeSingleIpTimeoutMs is written under CompositeSingleIpTimeout.
     */
    companion object {
        const val QuicCompositeEnable = "X-XHS-Ext-EnableQuicCompositeConnect"
        const val SpdyCompositeEnable = "X-XHS-Ext-EnableH2CompositeConnect"
        const val CompositeMaxCount = "X-XHS-EXT-CompositeMaxCount"
        const val CompositeSingleIpTimeout = "X-XHS-Ext-CompositeSingleIpTimeoutInMs"
        const val CompositeConcurrentEnable = "X-XHS-Ext-EnableCompositeConcurrent"
        const val CompositeConnectDelayMs = "X-XHS-Ext-CompositeConnectSubJobDelayInMs"
        const val CompositeHappyEyeballsDelayMs = "X-XHS-Ext-CompositeHappyEyeballsDelayInMs"
    }

    /**
     * Builds a new object on each call, so an instance with every property null yields an empty
     * JSONObject.
     */
    fun converToJsonObject(): JSONObject {
        return JSONObject().apply {
            // A null value omits the key entirely rather than writing a JSON null.
            kSpdyCompositeEnable?.let {
                put(SpdyCompositeEnable, it)
            }
            kQuicCompositeEnable?.let {
                put(QuicCompositeEnable, it)
            }
            kCompositeMaxCount?.let {
                put(CompositeMaxCount, it)
            }
            kCompositeConnectDelayMs?.let {
                put(CompositeConnectDelayMs, it)
            }
            kCompositeSingleIpTimeoutMs?.let {
                put(CompositeSingleIpTimeout, it)
            }
            kCompositeHappyEyeballsDelayMs?.let {
                put(CompositeHappyEyeballsDelayMs, it)
            }
            kCompositeConcurrentEnable?.let {
                put(CompositeConcurrentEnable, it)
            }
        }
    }
}
