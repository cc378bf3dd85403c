/*
 * Holds one sleep record: its uid, overall start, end and duration, an optional score, the data
 * source and the sessions within it. Equality and hashing cover all seven fields, so the same uid
 * with a different session list is a different sample.
 */
package app.health.api

import java.time.Duration
import java.time.Instant

public class SleepSample(
  public val uid: String,
  public val startTime: Instant,
  public val endTime: Instant,
  public val duration: Duration,
  public val score: Int?,
  public val source: DataSourceInfo,
  public val sessions: List<SleepSessionSample>,
) {
  public override fun toString(): String = "SamsungSleepSample(uid=$uid, startTime=$startTime, endTime=$endTime, duration=$duration, score=$score, source=$source, sessions=$sessions)"
  public override fun hashCode(): Int {
    var result = uid.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + duration.hashCode()
    // A null score adds 0 and so hashes like a score of 0, while equals still keeps the two
    // distinct.
    result = 31 * result + (score?.hashCode() ?: 0)
    result = 31 * result + source.hashCode()
    result = 31 * result + sessions.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SleepSample) return false
    if (uid != other.uid) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (duration != other.duration) return false
    if (score != other.score) return false
    if (source != other.source) return false
    if (sessions != other.sessions) return false
    return true
  }
}
