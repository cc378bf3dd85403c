package callback

/**
 * Hooks that code outside the notification builders hangs on notification events.
 */
object NotificationCallbacks {
    /** Run when the user removes the ongoing notification; null when nobody listens. */
    @JvmStatic
    var externalNotificationCancel: (() -> Unit)? = null
}
