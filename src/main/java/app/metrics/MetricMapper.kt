/*
 * Builds metric payloads by serializing an integer value to JSON with Gson and wrapping it in an
 * item keyed by time and metric key. It also holds nullable-float conversion helpers.
 * SleepMetricValue is a second JSON value shape with hand-written equality. The Float extensions
 * sit in the companion, so callers need to import them.
 */
package app.metrics

import kotlin.math.roundToInt
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import samsung.health.SamsungHealthMetricItem
import samsung.health.SamsungMetricPayload
import java.time.format.DateTimeFormatter

class MetricMapper {

    class SleepMetricValue(
        @SerializedName("value")
        private val value: Double,
        @SerializedName("startTime")
        private val startTime: String?,
        @SerializedName("endTime")
        private val endTime: String?,
    ) {
        /**
         * This is not a constructor parameter, so it stays null unless Gson sets it through
         * reflection while deserializing.
         */
        @SerializedName("avgHeartRate")
        private val avgHeartRate: Int? = null // 可选字段
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SleepMetricValue) return false

            // compareTo is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
            // which matches Double.hashCode.
            if (value.compareTo(other.value) != 0) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (avgHeartRate != other.avgHeartRate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + (startTime?.hashCode() ?: 0)
            result = 31 * result + (endTime?.hashCode() ?: 0)
            result = 31 * result + (avgHeartRate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SleepMetricValue(value=$value, startTime=$startTime, endTime=$endTime, avgHeartRate=$avgHeartRate)"
        }
    }

    data class IntMetricValue(
        @SerializedName("value")
        private val value: Int,
    )


    /**
     * One Gson instance is reused for every buildRecord call on this mapper.
     */
    val gson = Gson()


    fun buildRecord(
        createTime: Long,
        key: String,
        value: Int,
        syncId: String,
    ): SamsungMetricPayload {
        /**
         * Produces {"value":n} through the SerializedName, so value 72 gives {"value":72}; the
         * item stores this JSON string, not the raw int.
         */
        val dataValueJson = gson.toJson(IntMetricValue(value))
        val item = SamsungHealthMetricItem(
            dataTime = createTime,
            key = key,
            value = dataValueJson
        )
        /**
         * recordKey joins syncId and key, so different keys under the same syncId get different
         * record keys.
         */
        return SamsungMetricPayload(
            recordKey = syncId + "" + key,
            item = item
        )
    }

    companion object {
         /**
          * DateTimeFormatter is immutable, so this single shared instance can serve every caller.
          */
         val DATE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")



        fun Float?.toIntSafe(): Int {
            // NaN and infinities become 0; other values truncate toward zero, so -2.7f gives -2,
            // and values beyond the Int range saturate.
            return this?.takeIf { !it.isInfinite() && !it.isNaN() }?.toInt() ?: 0
        }

        /**
         * 安全地将 Float? 转为 Int，忽略 null、负数、NaN、Infinity
         * @return Int 非负整数，否则返回 0
         */
        fun Float?.toNonNegativeInt(): Int {
            // Unlike toIntSafe, negatives also become 0; 3.9f gives 3.
            return this?.takeIf { !it.isInfinite() && !it.isNaN() && it >= 0f }?.toInt() ?: 0
        }

        /**
         * 安全地将 Float? 转为 Period（毫秒），仅当 fps 有效时计算
         * 规则：fps > 0 && fps 不是无穷大 && fps 不是 NaN
         * @return 如果 fps 无效，返回 null；否则返回 周期 (ms)
         */
        fun Float?.toPeriodMillis(): Int? {
            // The period is 1000 divided by fps, rounded to the nearest integer, so 30f gives 33
            // and 60f gives 17.
            return this
                ?.takeIf { !it.isInfinite() && !it.isNaN() && it > 0f }
                ?.let {
                    (1000f / it).roundToInt()
                }
        }
    }
}
