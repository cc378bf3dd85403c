package app.tracking

/**
 * The user action a tracker event's action field names.
 */
enum class ActionType {
    CLICK,
    IMPRESSION
}
