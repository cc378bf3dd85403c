package app.restore

/** How a restored start proceeds: the legacy path, blocked, or as the new active owner. */
enum class StartMode {
    LEGACY,
    BLOCK,
    NEW_ACTIVE,
}
