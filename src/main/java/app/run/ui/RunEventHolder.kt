package app.run.ui

/**
 * Holds the last run event's wire name; null until one is set.
 */
class RunEventHolder(@Volatile var event: String?)
