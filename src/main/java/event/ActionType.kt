package event

/**
 * The user action that ViewTracker.c reports for a view; it rides on the tracked event as its action.
 */
enum class ActionType {
    CLICK
}
