/*
 * Identifies a run session and its generation. Construction fails on a blank session id or a
 * negative generation.
 */
package accepted.pipeline

data class AcceptedRunPointSource(
    val clientSessionId: String,
    val sourceGeneration: Long,
) {
    init {
        require(!clientSessionId.isBlank()) { "clientSessionId must not be blank" }
        require(sourceGeneration >= 0) { "sourceGeneration must not be negative" }
    }
}
