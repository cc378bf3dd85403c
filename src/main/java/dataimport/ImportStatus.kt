package dataimport

/**
 * The sync status a connected-app row shows: the app's sync [state] (0 and 10 while syncing),
 * how many records it has synced, and whether the app is connected.
 */
data class ImportStatus(
    val state: Int,
    val syncCount: Int,
    val connected: Boolean,
)
