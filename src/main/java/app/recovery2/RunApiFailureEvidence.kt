/*
 * Records an exception's class name and an optional HTTP status.
 */
package app.recovery2

data class RunApiFailureEvidence(
    val exceptionClass: String,
    val httpStatusCode: Int?,
)
