/*
 * Holds one continuous stretch of sleep inside a SleepSample, with its own times, its duration and
 * the ordered stages recorded in it. It is compared and hashed over all four fields.
 */
package app.health.api

import java.time.Duration
import java.time.Instant

public class SleepSessionSample(
  public val startTime: Instant,
  public val endTime: Instant,
  public val duration: Duration,
  public val stages: List<SleepStageSample>,
) {
  public override fun toString(): String = "SamsungSleepSessionSample(startTime=$startTime, endTime=$endTime, duration=$duration, stages=$stages)"
  public override fun hashCode(): Int {
    var result = startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + stages.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SleepSessionSample) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (duration != other.duration) return false
    // Stages compare in order, so identical stages listed in a different order make two sessions
    // unequal.
    if (stages != other.stages) return false
    return true
  }
}
