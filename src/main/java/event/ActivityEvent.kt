package event

/**
 * An activity's lifecycle steps, in the order they happen, as BaseActivity publishes them.
 */
enum class ActivityEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
