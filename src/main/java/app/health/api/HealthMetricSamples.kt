/*
 * Bundles the sleep, active-calorie and maximum-heart-rate lists into one result. Each list
 * defaults to empty, so callers may pass only the metrics they fetched.
 */
package app.health.api

public class HealthMetricSamples(
  public val sleep: List<SleepSample> = emptyList(),
  public val activeCalories: List<ActiveCaloriesSample> = emptyList(),
  public val maxHeartRates: List<MaxHeartRateSample> = emptyList(),
) {
  public override fun toString(): String = "SamsungHealthMetricSamples(sleep=$sleep, activeCalories=$activeCalories, maxHeartRates=$maxHeartRates)"
  public override fun hashCode(): Int {
    var result = sleep.hashCode()
    result = 31 * result + activeCalories.hashCode()
    result = 31 * result + maxHeartRates.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HealthMetricSamples) return false
    // List equality is order-sensitive and compares elements with their own equals, so the same
    // samples in another order make two bundles unequal.
    if (sleep != other.sleep) return false
    if (activeCalories != other.activeCalories) return false
    if (maxHeartRates != other.maxHeartRates) return false
    return true
  }
}
