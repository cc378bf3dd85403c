package app.run2

/**
 * The run phase that heartbeat sessions and end coordination name RunPhase is the session stage.
 */
typealias RunPhase = SessionState2
