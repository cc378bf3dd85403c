/*
 * Holds one timed reading within an exercise, where each of the four measures may be absent.
 * Equality goes field by field, so two logs with the same time but different readings are
 * distinct.
 */
package app.health.api

import java.time.Instant

public class ExerciseLogSample(
  public val time: Instant,
  public val heartRate: Float?,
  public val cadence: Float?,
  public val power: Float?,
  public val speedMetersPerSecond: Float?,
) {
  public override fun toString(): String = "SamsungExerciseLogSample(time=$time, heartRate=$heartRate, cadence=$cadence, power=$power, speedMetersPerSecond=$speedMetersPerSecond)"
  public override fun hashCode(): Int {
    var result = time.hashCode()
    // Each null reading adds 0, so a log with all four readings null hashes to 31^4 times the hash
    // of time, wrapping on Int overflow.
    result = 31 * result + (heartRate?.hashCode() ?: 0)
    result = 31 * result + (cadence?.hashCode() ?: 0)
    result = 31 * result + (power?.hashCode() ?: 0)
    result = 31 * result + (speedMetersPerSecond?.hashCode() ?: 0)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExerciseLogSample) return false
    if (time != other.time) return false
    if (heartRate != other.heartRate) return false
    if (cadence != other.cadence) return false
    if (power != other.power) return false
    if (speedMetersPerSecond != other.speedMetersPerSecond) return false
    return true
  }
}
