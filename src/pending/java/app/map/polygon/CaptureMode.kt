package app.map.polygon

/**
 * Whether a region-polygon draw is animated: always (ENABLED), never (DISABLED), or only while
 * the polygon count stays under MapDelegate's visibility threshold (AUTO).
 */
enum class CaptureMode {
    ENABLED,
    DISABLED,
    AUTO,
}
