package app.run

import map.model.XYLocation.AccuracyLevel

/** Kotlin's data-class copy for RunningTrackState: each argument left out keeps the current value. */
fun RunningTrackState.copy(
    distance: Double = this.distance,
    displayDistance: Double = this.displayDistance,
    speed: Double = this.speed,
    exerciseDuration: Long = this.exerciseDuration,
    calories: Long = this.calories,
    locationAccuracy: Float = this.locationAccuracy,
    gpsAccuracy: AccuracyLevel = this.gpsAccuracy,
): RunningTrackState = RunningTrackState(distance, displayDistance, speed, exerciseDuration, calories, locationAccuracy, gpsAccuracy)
