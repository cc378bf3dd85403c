package notifypermission

/**
 * Outcome of asking for the notification permission: granted, or one of the ways it is not.
 */
sealed interface NotificationPermission {
    data object Granted : NotificationPermission
    data object Denied : NotificationPermission
    data object Blocked : NotificationPermission
    data object NotAsked : NotificationPermission
}
