package app.run2

/**
 * Outcome of creating a run. Only ReusedPending and Created carry a context.
 */
sealed class RunCreationResult {

    object Idle : RunCreationResult()

    data class ReusedPending(val context: RunAttemptContext) : RunCreationResult()

    object Failed : RunCreationResult()

    object Cancelled : RunCreationResult()

    data class Created(val context: RunAttemptContext) : RunCreationResult()
}
