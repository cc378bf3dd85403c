package app.run2

sealed interface RunContext {
    val sessionId: String
    val config: RunObservabilityConfigSnapshot

    data class Active(
        val context: RunActiveContext
    ) : RunContext {
        override val sessionId = context.noteId
        override val config = context.config
    }

    data class Recovery(
        val context: RunRecoveryContext
    ) : RunContext {
        /**
         * Throws IllegalArgumentException when the recovery context has no noteId, so sessionId is
         * never null.
         */
        override val sessionId = requireNotNull(context.noteId)
        override val config = context.config
    }
}
