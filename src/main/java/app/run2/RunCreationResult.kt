package app.run2

/**
 * Outcome of creating a run. Only ReusedPending and Created carry a context. Consumed: the
 * invocation already led to an active or closed run; Disabled: observability is off (or no id
 * could be issued); InvalidInput: the entry invocation id is blank.
 */
sealed class RunCreationResult {

    object Consumed : RunCreationResult()

    data class ReusedPending(val context: RunAttemptContext) : RunCreationResult()

    object InvalidInput : RunCreationResult()

    object Disabled : RunCreationResult()

    data class Created(val context: RunAttemptContext) : RunCreationResult()
}
