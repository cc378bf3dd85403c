/*
 * Gson model of an exercise summary: speeds, distance, run time and calories, plus nested
 * elevation, heart-rate and step-frequency blocks. When built in Kotlin, displayDistance defaults
 * to distance, so passing only distance = 5000 yields displayDistance = 5000. Two fields live in
 * the class body, which is why toString, equals and hashCode are written by hand to include all
 * eleven properties.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

/**
 * 数据统计
 */
data class SamsungExerciseMetrics(
    @SerializedName("caloriesConsumed")
    val caloriesConsumed: Int? = null,
    @SerializedName("averageSpeed")
    val averageSpeed: Int? = null,
    @SerializedName("fastestSpeed")
    val fastestSpeed: Int? = null,
    @SerializedName("distance")
    val distance: Int? = null,
    @SerializedName("runTime")
    val runTime: Int? = null,
    @SerializedName("elevation")
    val elevation: SamsungElevation? = null,
    @SerializedName("heartRate")
    val heartRate: SamsungHeartRate? = null,
    @SerializedName("stepFrequencyInfo")
    val stepFrequencyInfo: SamsungStepFrequency? = null,
    @SerializedName("displayDistance")
    val displayDistance: Int? = distance
) {
    /**
     * Body property, so it is neither a constructor argument nor settable through copy(); it stays
     * null unless deserialization writes it.
     */
    @SerializedName("totalSteps")
    val totalSteps: Int? = null

    /**
     * Element types are left open; equals compares the lists element by element.
     */
    @SerializedName("fastestSpeedInfos")
    val fastestSpeedInfos: List<Any?>? = null

    override fun toString(): String {
        return "SamsungExerciseMetrics(caloriesConsumed=$caloriesConsumed, averageSpeed=$averageSpeed, fastestSpeed=$fastestSpeed, distance=$distance, runTime=$runTime, totalSteps=$totalSteps, elevation=$elevation, heartRate=$heartRate, stepFrequencyInfo=$stepFrequencyInfo, displayDistance=$displayDistance, fastestSpeedInfos=$fastestSpeedInfos)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SamsungExerciseMetrics) return false

        if (caloriesConsumed != other.caloriesConsumed) return false
        if (averageSpeed != other.averageSpeed) return false
        if (fastestSpeed != other.fastestSpeed) return false
        if (distance != other.distance) return false
        if (runTime != other.runTime) return false
        if (totalSteps != other.totalSteps) return false
        // Nested objects compare by their own equals, so SamsungElevation matches field by field.
        if (elevation != other.elevation) return false
        if (heartRate != other.heartRate) return false
        if (stepFrequencyInfo != other.stepFrequencyInfo) return false
        // Compared separately from distance, so copy(distance = 6000) on an instance with distance
        // 5000 keeps displayDistance at 5000 and is not equal to the original.
        if (displayDistance != other.displayDistance) return false
        if (fastestSpeedInfos != other.fastestSpeedInfos) return false

        return true
    }

    /**
     * Folds the same eleven fields in the order equals uses, with multiplier 31 and nulls counting
     * as 0; an instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = caloriesConsumed?.hashCode() ?: 0
        result = 31 * result + (averageSpeed?.hashCode() ?: 0)
        result = 31 * result + (fastestSpeed?.hashCode() ?: 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (runTime?.hashCode() ?: 0)
        result = 31 * result + (totalSteps?.hashCode() ?: 0)
        result = 31 * result + (elevation?.hashCode() ?: 0)
        result = 31 * result + (heartRate?.hashCode() ?: 0)
        result = 31 * result + (stepFrequencyInfo?.hashCode() ?: 0)
        result = 31 * result + (displayDistance?.hashCode() ?: 0)
        result = 31 * result + (fastestSpeedInfos?.hashCode() ?: 0)
        return result
    }
}
