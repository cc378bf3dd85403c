/*
 * Marks one interval of a sleep session with its stage type, compared and hashed by start, end and
 * type together. Unlike TimeWindow, nothing here requires endTime to be at or after startTime.
 */
package app.health.api

import java.time.Instant

public class SleepStageSample(
  public val startTime: Instant,
  public val endTime: Instant,
  public val type: SleepStage,
) {
  public override fun toString(): String = "SamsungSleepStageSample(startTime=$startTime, endTime=$endTime, type=$type)"
  public override fun hashCode(): Int {
    var result = startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + type.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SleepStageSample) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (type != other.type) return false
    return true
  }
}
