package app.threadpool3

import app.threadpool.DiscardRejectHandler

/**
 * The download pool's reject policies: by default a task the full "down_v2" pool can't take is
 * discarded, counted and logged.
 */
object RejectPolicies {
    @JvmField
    val DEFAULT_POLICY = DiscardRejectHandler("down_v2")
}
