package chatpage

/**
 * The chat page's idle-settle retries after a drag: which anchor generation they belong to,
 * whether a retry frame is queued, and how many retries have run for that generation.
 */
class IdleRetryState {
    var generation: Int? = null
    var scheduled: Boolean = false
    var attempts: Int = 0
}
