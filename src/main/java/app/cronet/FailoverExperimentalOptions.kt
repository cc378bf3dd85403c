/*
 * Holds optional failover and time-to-first-byte retry settings and turns them into a JSONObject.
 * Only the fields that are set are written, each under the key string kept in the companion
 * object. The hand-written toString, equals and hashCode cover the same five fields. Two instances
 * with equal values therefore compare equal, hash alike and serialize to the same keys.
 */
package app.cronet

import org.json.JSONObject

/**
 * 容灾相关扩展配置
 *
 * @param kFailoverEnable 总开关
 * @param kTtfbEnable 是否开启ttfb检测
 * @param kTtfbThreshold 首包超时快速重试的时间门限
 * @param kTtfbMaxRetryConcurrent 首包超时快速重试的最大并发度
 *
 * @param kTtfbFastConnTimeout ttfb快速重试连接超时
 *
 */
data class FailoverExperimentalOptions(
    val kFailoverEnable: Boolean? = null,
    val kTtfbEnable: Boolean? = null,
    val kTtfbThreshold: Long? = null,
    val kTtfbFastConnTimeout: Long? = null,
    val kTtfbMaxRetryConcurrent: Int? = null,
) {

    /**
     * 将配置转换为json对象，只写入已设置的字段
     */
    fun converToJsonObject(): JSONObject {
        // A null field is skipped, so its key is left out rather than written as JSON null. A
        // fully default instance yields {}. For example, kTtfbEnable = true with kTtfbThreshold =
        // 500 gives {"ttfb_enable":true,"ttfb_threshold":500}.
        val param = JSONObject()
        kFailoverEnable?.let { kFailoverEnable ->
            param.put(FailoverEnable, kFailoverEnable)
        }

        kTtfbEnable?.let {
            param.put(TtfbEnable, it)
        }

        kTtfbThreshold?.let {
            param.put(TtfbThreshold, it)
        }

        kTtfbMaxRetryConcurrent?.let {
            param.put(TtfbMaxRetryConcurrent, it)
        }

        kTtfbFastConnTimeout?.let {
            param.put(TtfbFastConnTimeout, it)
        }

        return param
    }

    /**
     * These strings are the JSON keys that converToJsonObject writes. Renaming one changes the key
     * in every serialized object.
     */
    companion object {
        /**
         * 总开关
         */
        const val FailoverEnable = "enable"

        /**
         * 是否开启ttfb检测
         */
        const val TtfbEnable = "ttfb_enable"

        /**
         * 首包超时快速重试的时间门限
         */
        const val TtfbThreshold = "ttfb_threshold"

        /**
         * 首包超时快速重试的最大并发度
         */
        const val TtfbMaxRetryConcurrent = "ttfb_max_retry_concurrent"

        /**
         *  ttfb快速重试连接超时
         */
        const val TtfbFastConnTimeout = "ttfb_fast_conn_timeout"
    }

    override fun toString(): String {
        return "FailoverExperimentalOptions(kFailoverEnable=$kFailoverEnable, kTtfbEnable=$kTtfbEnable, kTtfbThreshold=$kTtfbThreshold, kTtfbFastConnTimeout=$kTtfbFastConnTimeout, kTtfbMaxRetryConcurrent=$kTtfbMaxRetryConcurrent)"
    }

    /**
     * Each nullable field is compared by value, so two nulls match but null never matches a set
     * value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailoverExperimentalOptions) return false
        if (this.kFailoverEnable != other.kFailoverEnable) return false
        if (this.kTtfbEnable != other.kTtfbEnable) return false
        if (this.kTtfbThreshold != other.kTtfbThreshold) return false
        if (this.kTtfbFastConnTimeout != other.kTtfbFastConnTimeout) return false
        if (this.kTtfbMaxRetryConcurrent != other.kTtfbMaxRetryConcurrent) return false
        return true
    }

    /**
     * Each field is folded in with the usual 31 multiplier, and a null field adds 0. This keeps
     * the hash in step with equals, which checks the same five fields. An all-null instance hashes
     * to 0.
     */
    override fun hashCode(): Int {
        var result = kFailoverEnable?.hashCode() ?: 0
        result = 31 * result + (kTtfbEnable?.hashCode() ?: 0)
        result = 31 * result + (kTtfbThreshold?.hashCode() ?: 0)
        result = 31 * result + (kTtfbFastConnTimeout?.hashCode() ?: 0)
        result = 31 * result + (kTtfbMaxRetryConcurrent?.hashCode() ?: 0)
        return result
    }

}
