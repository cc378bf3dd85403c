/*
 * Immutable pair of a metric name and its JSON-formatted value string.
 */
package bridge2

public data class BridgeSample(
  val sampleKey: String,
  val sampleValue: String
) {
  override fun toString(): String =
    "SamsungHealthBridgeSample(sampleKey=$sampleKey, sampleValue=$sampleValue)"
}
