/*
 * Describes a range from start to end and rejects reversed ranges at construction, so every
 * instance has its end at or after its start.
 */
package app.health.api

import java.time.Instant

public class TimeWindow(
  public val start: Instant,
  public val end: Instant,
) {
  init {
    // require throws IllegalArgumentException with this message when end precedes start. Equal
    // instants pass, giving a zero-length window.
    require(!end.isBefore(start)) { "end must not be before start" }
  }

  public override fun toString(): String = "SamsungTimeWindow(start=$start, end=$end)"
  public override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TimeWindow) return false
    if (start != other.start) return false
    if (end != other.end) return false
    return true
  }
}
