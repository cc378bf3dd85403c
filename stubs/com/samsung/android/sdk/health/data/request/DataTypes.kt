/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

/** The data types the app reads. */
object DataTypes {
    @JvmField val EXERCISE = DataType.ExerciseType()
    @JvmField val EXERCISE_LOCATION = DataType.ExerciseLocationType()
    @JvmField val HEART_RATE = DataType.HeartRateType()
    @JvmField val SLEEP = DataType.SleepType()
    @JvmField val BODY_COMPOSITION = DataType.BodyCompositionType()
    @JvmField val ACTIVITY_SUMMARY = DataType.ActivitySummaryType()

    /** The type the store names [name]; an unknown name is refused. */
    @JvmStatic
    fun fromName(name: String): DataType =
        listOf(EXERCISE, EXERCISE_LOCATION, HEART_RATE, SLEEP, BODY_COMPOSITION, ACTIVITY_SUMMARY).firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("Unknown data type: $name")
}
