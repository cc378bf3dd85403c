package app.room

/**
 * Binding state of a user's Samsung Health connection, as stored in the sync session.
 */
enum class ConnectionState {
    BOUND,
    FAILED,
}
