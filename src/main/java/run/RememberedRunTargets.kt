/*
 * Holds optional distance and duration run targets, both null by default.
 */
package run

data class RememberedRunTargets(val distanceMeters: Long? = null, val durationSeconds: Long? = null)
