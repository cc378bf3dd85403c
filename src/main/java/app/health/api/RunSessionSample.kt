/*
 * Holds the full record of one exercise session: timing, totals, altitude, speed, heart-rate and
 * cadence statistics, an optional VO2 max, and the route points and per-moment logs. Only type,
 * times, duration, calories, route and logs are required, and every other statistic may be null.
 * Equality and hashing walk all twenty fields in declaration order and descend into
 * RoutePointSample and ExerciseLogSample through list equality. Two sessions therefore match only
 * when every point and log matches in the same order.
 */
package app.health.api

import java.time.Duration
import java.time.Instant

public class RunSessionSample(
  public val type: ExerciseType,
  public val startTime: Instant,
  public val endTime: Instant,
  public val duration: Duration,
  public val distanceMeters: Float?,
  public val caloriesKcal: Float,
  public val altitudeGainMeters: Float?,
  public val altitudeLossMeters: Float?,
  public val maxAltitude: Float?,
  public val minAltitude: Float?,
  public val meanSpeed: Float?,
  public val maxSpeed: Float?,
  public val meanHeartRate: Float?,
  public val maxHeartRate: Float?,
  public val minHeartRate: Float?,
  public val meanCadence: Float?,
  public val maxCadence: Float?,
  public val vo2Max: Float?,
  public val route: List<RoutePointSample>,
  public val logs: List<ExerciseLogSample>,
) {
  public override fun toString(): String = "SamsungRunSessionSample(type=$type, startTime=$startTime, endTime=$endTime, duration=$duration, distanceMeters=$distanceMeters, caloriesKcal=$caloriesKcal, altitudeGainMeters=$altitudeGainMeters, altitudeLossMeters=$altitudeLossMeters, maxAltitude=$maxAltitude, minAltitude=$minAltitude, meanSpeed=$meanSpeed, maxSpeed=$maxSpeed, meanHeartRate=$meanHeartRate, maxHeartRate=$maxHeartRate, minHeartRate=$minHeartRate, meanCadence=$meanCadence, maxCadence=$maxCadence, vo2Max=$vo2Max, route=$route, logs=$logs)"
  /**
   * The hash is a chain of twenty steps of 31*result plus each field's hash, wrapping on overflow.
   * A new field has to go into this chain, into equals and into toString together so that equal
   * sessions keep hashing alike.
   */
  public override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + (distanceMeters?.hashCode() ?: 0)
    result = 31 * result + caloriesKcal.hashCode()
    result = 31 * result + (altitudeGainMeters?.hashCode() ?: 0)
    result = 31 * result + (altitudeLossMeters?.hashCode() ?: 0)
    result = 31 * result + (maxAltitude?.hashCode() ?: 0)
    result = 31 * result + (minAltitude?.hashCode() ?: 0)
    result = 31 * result + (meanSpeed?.hashCode() ?: 0)
    result = 31 * result + (maxSpeed?.hashCode() ?: 0)
    result = 31 * result + (meanHeartRate?.hashCode() ?: 0)
    result = 31 * result + (maxHeartRate?.hashCode() ?: 0)
    result = 31 * result + (minHeartRate?.hashCode() ?: 0)
    result = 31 * result + (meanCadence?.hashCode() ?: 0)
    result = 31 * result + (maxCadence?.hashCode() ?: 0)
    result = 31 * result + (vo2Max?.hashCode() ?: 0)
    // route and logs hash through every element, so the cost grows with the number of points and
    // logs in the session.
    result = 31 * result + route.hashCode()
    result = 31 * result + logs.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RunSessionSample) return false
    if (type != other.type) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (duration != other.duration) return false
    if (distanceMeters != other.distanceMeters) return false
    // caloriesKcal is the only non-null Float here, so it uses compareTo to pair with its
    // Float.hashCode. The nullable statistics use plain != instead.
    if (caloriesKcal.compareTo(other.caloriesKcal) != 0) return false
    if (altitudeGainMeters != other.altitudeGainMeters) return false
    if (altitudeLossMeters != other.altitudeLossMeters) return false
    if (maxAltitude != other.maxAltitude) return false
    if (minAltitude != other.minAltitude) return false
    if (meanSpeed != other.meanSpeed) return false
    if (maxSpeed != other.maxSpeed) return false
    if (meanHeartRate != other.meanHeartRate) return false
    if (maxHeartRate != other.maxHeartRate) return false
    if (minHeartRate != other.minHeartRate) return false
    if (meanCadence != other.meanCadence) return false
    if (maxCadence != other.maxCadence) return false
    if (vo2Max != other.vo2Max) return false
    if (route != other.route) return false
    if (logs != other.logs) return false
    return true
  }
}
