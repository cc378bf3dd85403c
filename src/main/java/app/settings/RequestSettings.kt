package app.settings

/**
 * The per-request settings tag the call factory puts on every request that has none; a default
 * instance carries no overrides.
 */
class RequestSettings
