package app.run.ui

import app.run.StartRunState

/**
 * Holds the current start-run state; null until one is set.
 */
class RunStateHolder(@Volatile var state: StartRunState?)
