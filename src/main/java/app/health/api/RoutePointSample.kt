/*
 * Holds one timed location point of a route, with required longitude and latitude and optional
 * altitude and accuracy. Route lists inside run sessions compare point by point through this
 * equality.
 */
package app.health.api

import java.time.Instant

public class RoutePointSample(
  public val longitude: Double,
  public val latitude: Double,
  public val altitudeMeters: Double?,
  public val accuracyMeters: Double?,
  public val time: Instant,
) {
  public override fun toString(): String = "SamsungRoutePointSample(longitude=$longitude, latitude=$latitude, altitudeMeters=$altitudeMeters, accuracyMeters=$accuracyMeters, time=$time)"
  public override fun hashCode(): Int {
    // Double.hashCode folds the 64-bit pattern into an Int, which stays consistent with the
    // compareTo checks in equals.
    var result = longitude.hashCode()
    result = 31 * result + latitude.hashCode()
    result = 31 * result + (altitudeMeters?.hashCode() ?: 0)
    result = 31 * result + (accuracyMeters?.hashCode() ?: 0)
    result = 31 * result + time.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RoutePointSample) return false
    // compareTo treats NaN coordinates as equal to each other and keeps 0.0 and -0.0 distinct.
    if (longitude.compareTo(other.longitude) != 0) return false
    if (latitude.compareTo(other.latitude) != 0) return false
    if (altitudeMeters != other.altitudeMeters) return false
    if (accuracyMeters != other.accuracyMeters) return false
    if (time != other.time) return false
    return true
  }
}
