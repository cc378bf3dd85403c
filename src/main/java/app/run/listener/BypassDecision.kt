/*
 * Pairs a bypass flag with a reason to log, and prints as "Decision(...)".
 */
package app.run.listener

data class BypassDecision(val allowsBypass: Boolean, val logReason: String) {
    override fun toString(): String = "Decision(allowsBypass=$allowsBypass, logReason=$logReason)"
}
