/*
 * The result submitted to a precheck gate: either a single success value or a failure described by
 * string fields.
 */
package app.recovery2

internal sealed class TerminalOutcome {
    object Succeeded : TerminalOutcome()

    /**
     * errorDomain and errorCode are optional; cancelByUser sets errorDomain only for the location
     * permission case.
     */
    data class Failed(
        val result: String,
        val reasonCode: String,
        val failedCheck: String,
        val recoveryMode: String,
        val errorDomain: String? = null,
        val errorCode: String? = null,
    ) : TerminalOutcome()
}
