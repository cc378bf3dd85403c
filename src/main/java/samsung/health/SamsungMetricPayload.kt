/*
 * Pairs a metric item with a record key string and carries no Gson field names.
 */
package samsung.health

data class SamsungMetricPayload(
    val recordKey: String,
    val item: SamsungHealthMetricItem,
)
