/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import com.samsung.android.sdk.health.data.data.AggregateOperation
import com.samsung.android.sdk.health.data.data.DataPoint
import com.samsung.android.sdk.health.data.data.Field
import com.samsung.android.sdk.health.data.data.HealthDataPoint
import com.samsung.android.sdk.health.data.data.entries.ExerciseSession
import com.samsung.android.sdk.health.data.data.entries.SleepSession
import java.time.Duration

/** A kind of data the store holds, named as the store names it. */
open class DataType(val name: String) {

    /** A type whose points can be read; each read of readDataRequestBuilder gives a fresh builder. */
    interface Readable<T : DataPoint, S : ReadDataRequest.Builder<T>> {
        val readDataRequestBuilder: S
    }

    /** A type whose changes can be read. */
    interface ChangeReadable<T : DataPoint> {
        val changedDataRequestBuilder: ChangedDataRequest.BasicBuilder<T>
    }

    /** A type the app may write. */
    interface Writeable<T : DataPoint> {
        val insertDataRequestBuilder: InsertDataRequest.BasicBuilder<T>
        val updateDataRequestBuilder: UpdateDataRequest.BasicBuilder<T>
        val deleteDataRequestBuilder: DeleteDataRequest.BasicBuilder
    }

    /** A point type that can be read and whose changes can be read. */
    open class PointType(name: String) : DataType(name),
        Readable<HealthDataPoint, ReadDataRequest.Builder<HealthDataPoint>>, ChangeReadable<HealthDataPoint> {
        override val readDataRequestBuilder: ReadDataRequest.Builder<HealthDataPoint>
            get() = ReadDataRequest.Builder(this)
        override val changedDataRequestBuilder: ChangedDataRequest.BasicBuilder<HealthDataPoint>
            get() = ChangedDataRequest.BasicBuilder(this)
    }

    class ExerciseType : PointType("exercise") {
        enum class PredefinedExerciseType { OTHER, RUNNING, TREADMILL, TRACK_RUNNING, WALKING, CYCLING, SWIMMING, HIKING }

        companion object {
            @JvmField val SESSIONS = Field<List<ExerciseSession>>("sessions")
        }
    }

    class ExerciseLocationType : PointType("exercise_location")

    class SleepType : PointType("sleep") {
        enum class StageType { UNDEFINED, AWAKE, LIGHT, DEEP, REM }

        companion object {
            @JvmField val SESSIONS = Field<List<SleepSession>>("sessions")
            @JvmField val DURATION = Field<Duration>("duration")
            @JvmField val SLEEP_SCORE = Field<Int>("sleep_score")
        }
    }

    class HeartRateType : PointType("heart_rate") {
        companion object {
            @JvmField val MAX = AggregateOperation<Float, AggregateRequest.LocalDateBuilder<Float>>("heart_rate.MAX") {
                AggregateRequest.LocalDateBuilder(it)
            }
        }
    }

    class BodyCompositionType : PointType("body_composition")

    class ActivitySummaryType : PointType("activity_summary") {
        companion object {
            @JvmField val TOTAL_ACTIVE_CALORIES_BURNED =
                AggregateOperation<Float, AggregateRequest.LocalTimeBuilder<Float>>("activity_summary.TOTAL.active_calories_burned") {
                    AggregateRequest.LocalTimeBuilder(it)
                }
        }
    }

    // Types the SDK's own aggregate suppliers (request.*RequestSupplier) name through their companions.
    class StepsType : PointType("steps") { companion object }
    class FloorsClimbedType : PointType("floors_climbed") { companion object }
    class NutritionType : PointType("nutrition") { companion object }
    class WaterIntakeType : PointType("water_intake") { companion object }
    class StepsGoalType : PointType("steps_goal") { companion object }
    class ActiveCaloriesBurnedGoalType : PointType("active_calories_burned_goal") { companion object }
    class ActiveTimeGoalType : PointType("active_time_goal") { companion object }
    class NutritionGoalType : PointType("nutrition_goal") { companion object }
    class SleepGoalType : PointType("sleep_goal") { companion object }
    class WaterIntakeGoalType : PointType("water_intake_goal") { companion object }

    override fun toString(): String = name
}
