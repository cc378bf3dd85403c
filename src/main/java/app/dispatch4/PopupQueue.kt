package app.dispatch4

/**
 * Pending-popup queue
 *
 * Flat list that holds `PopupTask` entries. All mutations are expected to run
 * on the main thread (checked by `PopupScheduler`).
 */
class PopupQueue {
    /**
     * checkQueue sorts with a stable sort, so tasks that tie under PopupComparator keep this
     * insertion order.
     */
    val entries: MutableList<PopupTask> = mutableListOf()

    /** Whether an entry with the given identifier already exists in the queue. */
    fun containsId(identifier: String): Boolean = entries.any { it.key == identifier }

    /**
     * Enqueue a popup registration.
     *
     * If a popup with the same identifier is already pending, the call is a
     * no-op and returns `false`.
     */
    fun enqueue(registration: PopupRegistration): Boolean {
        if (containsId(registration.popupType.identifier)) return false
        // New entries start PREPARING; commit later moves them to READY.
        entries.add(PopupTask(registration, PopupState.PREPARING))
        return true
    }
}
