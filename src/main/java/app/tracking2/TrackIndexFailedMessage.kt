package app.tracking2

/**
 * Lazy log message naming the failed track index and the tracker's template name.
 */
class TrackIndexFailedMessage (
    private val index: Int,
    private val tracker: DslTracker
) : () -> Any? {
    override fun invoke(): Any? {
        return "Track($index) failed,template:${tracker.template.name}"
    }
}
