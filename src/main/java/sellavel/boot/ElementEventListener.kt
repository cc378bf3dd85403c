package sellavel.boot

/**
 * Receives an element's event (click, slide, ...) with the event's data, or null when it has none.
 */
interface ElementEventListener {
    fun onEvent(data: Any?)
}
