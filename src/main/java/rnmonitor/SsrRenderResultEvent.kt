package rnmonitor

/**
 * Posted when a server-side rendered page finishes rendering: success, or a failure after which the
 * page falls back to client rendering (downgraded).
 */
data class SsrRenderResultEvent(val url: String, val success: Boolean, val downgraded: Boolean)
