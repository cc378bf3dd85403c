/*
 * Gson model of one timestamped sample recorded during an exercise. It has hand-written toString,
 * equals and hashCode so that the body property count takes part in all three.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

/**
 * 具体运动过程中的数据
 *
 * @property timestamp 时间戳
 * @property heartRate 实时心率
 * @property cadence 踏频
 * @property count 总次数
 * @property power 瞬时功率
 */
data class SamsungExerciseLog(
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("heartRate")
    val heartRate: Double?,
    @SerializedName("cadence")
    val cadence: Double?,
    @SerializedName("power")
    val power: Double?,
    @SerializedName("speed")
    val speed: Double?
) {
    /**
     * Declared outside the constructor, so copy() cannot set it; it stays null unless
     * deserialization writes it.
     */
    @SerializedName("count")
    val count: Int? = null

    override fun toString(): String {
        return "SamsungExerciseLog(timestamp=$timestamp, heartRate=$heartRate, cadence=$cadence, count=$count, power=$power, speed=$speed)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SamsungExerciseLog) return false

        if (timestamp != other.timestamp) return false
        // Boxed equals(), not IEEE 754 comparison
        if ((heartRate as Any?) != other.heartRate) return false
        // With boxed comparison, two NaN readings are equal, while 0.0 and -0.0 are not; hashCode
        // agrees with both cases.
        if ((cadence as Any?) != other.cadence) return false
        if (count != other.count) return false
        if ((power as Any?) != other.power) return false
        if ((speed as Any?) != other.speed) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals, with each null counting as 0, so equal
     * logs hash alike; if timestamp is 0 and every other field is null, the result is 0.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + (heartRate?.hashCode() ?: 0)
        result = 31 * result + (cadence?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (power?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        return result
    }
}
