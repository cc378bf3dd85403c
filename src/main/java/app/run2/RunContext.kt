/*
 * Gives active and recovery runs one view of session id, note id and config, so callers need not
 * tell them apart.
 */
package app.run2

sealed interface RunContext {
    val sessionId: String
    val noteId: String
    val config: RunObservabilityConfigSnapshot

    data class Active(
        val entry: RunActiveContext
    ) : RunContext {
        override val sessionId = entry.noteId
        override val noteId = entry.noteId
        override val config = entry.config
    }

    data class Recovery(
        val binding: RunRecoveryContext
    ) : RunContext {
        /**
         * Throws IllegalArgumentException when the recovery binding has no noteId.
         */
        override val sessionId = requireNotNull(binding.noteId)
        override val noteId = sessionId
        override val config = binding.config
    }
}
