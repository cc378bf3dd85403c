package app.dispatch4

/**
 * Configurable descriptor for a mediated element.
 *
 * @property popupType The type of popup this registration represents.
 * @property pages Full whitelist of pages on which this mediator may fire.
 * @property autoPrepare When `true`, the mediator is automatically enqueued at
 *   `.preparing` on every `onPageEnter(page)` event for pages in whitelist,
 *   provided the time window is open and no entry with the same identifier
 *   already exists. When `false`, a call to `PopupScheduler.prepare` is required to
 *   join the pending queue.
 */
data class PopupRegistration(
    val popupType: PopupType,
    val pages: List<PopupScene>,
    val autoPrepare: Boolean,
)
