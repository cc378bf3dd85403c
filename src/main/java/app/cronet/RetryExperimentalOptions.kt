/*
 * Holds multi-host retry settings and turns them into a nested JSONObject. Only kEnable is
 * nullable and may be left out of the JSON. The count, duration and isolation flag have defaults
 * and are always written. Each of the three collections becomes its own nested object, even when
 * empty. Equality and hashing read the collections by content. Mutating one of these maps or the
 * list after the instance is stored in a hashed collection changes its hash.
 */
package app.cronet

import org.json.JSONObject

/**
 * 重试多Host扩展配置
 *
 * @param kEnable 重试多Host 开关
 * @param kEnableConnIsolation 是否开启连接隔离
 * @param kConnectionIsolationValidDuration 连接隔离有效期
 * @param kMaxRetryCount 最大重试次数
 * @param kEquivalentHostConf Host 等价列表
 * @param kErrorRetryConf 重试错误码配置
 * @param kRetryUrlsConf 重试url配置
 */
data class RetryExperimentalOptions(
    val kEnable: Boolean? = null,
    val kMaxRetryCount: Int = 3,
    val kConnectionIsolationValidDuration: Long = 120000L,
    val kEnableConnIsolation: Boolean = true,
    val kRetryUrlsConf: MutableMap<String, String> = HashMap(),
    val kErrorRetryConf: ArrayList<ErrorRetryConfigBean> = ArrayList(),
    val kEquivalentHostConf: MutableMap<String, String> = HashMap(),
) {

    /**
     * A default instance yields
     * {"max_retry_count":3,"enable_conn_isolation":true,"connection_isolation_valid_duration":120000,"retry_urls_conf":{},"err_retry_conf":{},"equivalent_host_conf":{}}.
     * The "enable" key is added only when kEnable is set.
     */
    fun converToJsonObject(): JSONObject {
        val param = JSONObject()
        kEnable?.let { kEnable ->
            param.put(Enable, kEnable)
        }
        param.put(MaxRetryCount, kMaxRetryCount)
        param.put(EnableConnIsolation, kEnableConnIsolation)
        param.put(
            ConnectionIsolationValidDuration,
            kConnectionIsolationValidDuration
        )

        val coreJsonObject = JSONObject();
        // Each map entry is copied as a plain string key and value into the nested object.
        kRetryUrlsConf.forEach {
            coreJsonObject.put(it.key, it.value)
        }
        param.put(RetryUrlsConf, coreJsonObject)

        val errorRetryConf = JSONObject()
        // Entries are keyed by each bean's retry_error_code, and the value is the bean's own JSON.
        // JSONObject.put replaces an existing key, so beans sharing a code collapse to the last
        // one in list order.
        kErrorRetryConf.forEach {
            errorRetryConf.put(
                it.retry_error_code, it.converToJsonObject()
            )
        }
        param.put(ErrorRetryConf, errorRetryConf)

        val equivalentHostConf = JSONObject()
        kEquivalentHostConf.forEach {
            equivalentHostConf.put(
                it.key, it.value
            )
        }
        param.put(EquivalentHostConf, equivalentHostConf)

        return param
    }

    /**
     * These strings are the JSON keys that converToJsonObject writes.
     */
    companion object {
        /**
         * 重试多Host 开关
         */
        const val Enable = "enable"

        /**
         * 最大重试次数
         */
        const val MaxRetryCount = "max_retry_count"

        /**
         *  连接隔离有效期
         */
        const val ConnectionIsolationValidDuration = "connection_isolation_valid_duration"

        /**
         *  是否开启连接隔离
         */
        const val EnableConnIsolation = "enable_conn_isolation"


        /**
         * 重试url配置
         */
        const val RetryUrlsConf = "retry_urls_conf"


        /**
         *  错误码重试配置
         */
        const val ErrorRetryConf = "err_retry_conf"

        /**
         *  Host 等价列表 设置
         */
        const val EquivalentHostConf = "equivalent_host_conf"
    }

    /**
     * Collections add their content-based hashes, so the result follows the same fields equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = kEnable?.hashCode() ?: 0
        result = 31 * result + kMaxRetryCount
        result = 31 * result + kConnectionIsolationValidDuration.hashCode()
        // 布尔值按 1/0 参与计算
        result = 31 * result + (if (kEnableConnIsolation) 1 else 0)
        result = 31 * result + kRetryUrlsConf.hashCode()
        result = 31 * result + kErrorRetryConf.hashCode()
        result = 31 * result + kEquivalentHostConf.hashCode()
        return result
    }

    override fun toString(): String {
        return "RetryExperimentalOptions(kEnable=$kEnable, kMaxRetryCount=$kMaxRetryCount, kConnectionIsolationValidDuration=$kConnectionIsolationValidDuration, kEnableConnIsolation=$kEnableConnIsolation, kRetryUrlsConf=$kRetryUrlsConf, kErrorRetryConf=$kErrorRetryConf, kEquivalentHostConf=$kEquivalentHostConf)"
    }

    /**
     * The collections are compared with ==, which checks content. Order matters for the
     * kErrorRetryConf list but not for the two maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetryExperimentalOptions) return false
        if (this.kEnable != other.kEnable) return false
        if (this.kMaxRetryCount != other.kMaxRetryCount) return false
        if (this.kConnectionIsolationValidDuration != other.kConnectionIsolationValidDuration) return false
        if (this.kEnableConnIsolation != other.kEnableConnIsolation) return false
        if (this.kRetryUrlsConf != other.kRetryUrlsConf) return false
        if (this.kErrorRetryConf != other.kErrorRetryConf) return false
        if (this.kEquivalentHostConf != other.kEquivalentHostConf) return false
        return true
    }

}
