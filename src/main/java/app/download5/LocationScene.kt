package app.download5

/**
 * Where a location permission request starts; events send it as its lower-case name. Each scene says whether a
 * denied permission or a switched-off GPS is explained in a guide dialog (else the settings page opens directly) and
 * may name the dialog's message (null: the dialog's own text); no scene differs from these defaults so far.
 */
enum class LocationScene(
    val showPermissionDialog: Boolean = true,
    val showGpsDialog: Boolean = true,
    val permissionDialogMessageRes: Int? = null,
    val gpsDialogMessageRes: Int? = null,
) {
    HOME_MAP_LOCATION_BUTTON,
    MAP_DIARY_LOCATION_BUTTON,
    MAP_DIARY_LOCATION_AUTO,
    ROUTE_BOOK_LOCATION_BUTTON,
    ROUTE_BOOK_LOCATION_AUTO,
    ROUTE_BOOK_START_RUN,
    HOME_START_RUN,
    TRAIL_RELOCATION_BUTTON,
    TRAIL_START_RUN,
    TRAIL_RESUME_RUN,
    HISTORY_TRAIL_FIRST_LAUNCH,
    TRAIL_DETAIL_FIRST_LAUNCH,
    HISTORY_TRAIL_CONTINUE_RUN,
    UNKNOWN;

    companion object {
        /** The scene a layout's `locationPermissionScene` names; UNKNOWN for null or an unknown name. */
        @JvmStatic
        fun fromScene(scene: String?): LocationScene =
            entries.firstOrNull { it.name.equals(scene, ignoreCase = true) } ?: UNKNOWN
    }
}
