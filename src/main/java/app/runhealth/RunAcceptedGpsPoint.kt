/*
 * A GPS fix with position, accuracy in meters, time and source.
 */
package app.runhealth

data class RunAcceptedGpsPoint(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Double,
    val locationTimeMs: Long,
    val locationSource: String
)
