package app.zalnoren.proto

/**
 * The kind of user action a tracker event records; Tracker.track reports its name with the event.
 */
enum class EventType {
    CLICK,
    IMPRESSION,
    PAGE_VIEW,
    PAGE_END
}
