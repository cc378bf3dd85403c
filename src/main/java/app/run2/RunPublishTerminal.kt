/*
 * Final outcome of a publish attempt: its state, page instance, failing component and reason.
 */
package app.run2

public data class RunPublishTerminal(
    val pageState: PublishState,
    val pageInstanceId: String?,
    val failedComponent: String?,
    val reasonCode: String,
)
