package app.tracking2

/**
 * Lazy log message combining a failure label with its private reason field.
 */
class TrackFailedReason : () -> Any? {
    private val reason: String = ""

    override fun invoke(): Any? {
        return "Track failed: $reason"
    }
}
