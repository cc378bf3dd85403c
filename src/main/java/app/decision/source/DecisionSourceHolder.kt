package app.decision.source

import app.decision.DecisionSource

/**
 * The one decision source of the process, built on first use.
 */
object DecisionSourceHolder {
    val source: DecisionSource by lazy { DecisionSource() }
}
