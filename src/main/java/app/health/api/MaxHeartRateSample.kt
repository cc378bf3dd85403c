/*
 * Holds the highest heart rate recorded on one date, compared and hashed by date and rate
 * together.
 */
package app.health.api

import java.time.LocalDate

public class MaxHeartRateSample(
  public val date: LocalDate,
  public val beatsPerMinute: Float,
) {
  public override fun toString(): String = "SamsungMaxHeartRateSample(date=$date, beatsPerMinute=$beatsPerMinute)"
  public override fun hashCode(): Int {
    var result = date.hashCode()
    result = 31 * result + beatsPerMinute.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MaxHeartRateSample) return false
    if (date != other.date) return false
    // compareTo keeps equality consistent with beatsPerMinute.hashCode: NaN matches NaN, while
    // 0.0f and -0.0f differ.
    if (beatsPerMinute.compareTo(other.beatsPerMinute) != 0) return false
    return true
  }
}
