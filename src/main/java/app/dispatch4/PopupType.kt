package app.dispatch4

/**
 * Host-defined popup type for scheduler bookkeeping
 *
 * [identifier] uniquely identifies the UI element (and serves as the dictionary
 * key in the registry). [priority] controls arbitration order among prepared
 * mediators.
 *
 * @property identifier Stable unique key for the popup element.
 * @property priority Arbitration priority.
 */
data class PopupType(
    val identifier: String,
    val priority: Int,
)
