/*
 * Identifies a cadence source by session id and generation; construction rejects a blank id or a
 * negative generation.
 */
package accepted.pipeline

data class AcceptedCadenceSource(
    val clientSessionId: String,
    val sourceGeneration: Long,
) {
    init {
        require(clientSessionId.isNotBlank()) { "clientSessionId must not be blank" }
        require(sourceGeneration >= 0) { "sourceGeneration must not be negative" }
    }
}
