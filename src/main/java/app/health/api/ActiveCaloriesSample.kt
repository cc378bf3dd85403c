/*
 * Holds one day's active-calorie total as an immutable value, with equality and hashing built from
 * both fields so samples can be deduplicated or used as map keys.
 */
package app.health.api

import java.time.LocalDate

public class ActiveCaloriesSample(
  public val date: LocalDate,
  public val calories: Float,
) {
  public override fun toString(): String = "SamsungActiveCaloriesSample(date=$date, caloriesKcal=$calories)"
  public override fun hashCode(): Int {
    var result = date.hashCode()
    result = 31 * result + calories.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActiveCaloriesSample) return false
    if (date != other.date) return false
    // compareTo rather than == makes NaN equal to NaN and tells 0.0f from -0.0f apart, which
    // matches how calories.hashCode is computed above.
    if (calories.compareTo(other.calories) != 0) return false
    return true
  }
}
