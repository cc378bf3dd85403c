/*
 * Pairs a run upload request with a record key string, like the metric payload.
 */
package samsung.health

data class SamsungRunPayload(
    val recordKey: String,
    val request: SamsungRunUploadRequest,
)
