/*
 * Builds log text reporting the latch's remaining count, read when invoked, not when constructed.
 */
package app.dsl3

import java.util.concurrent.CountDownLatch

internal class LatchReleaseLog(
    private val latch: CountDownLatch
) : () -> Any {
    override fun invoke(): Any {
        return "Releasing previous latch before creating new one, remaining count: ${latch.count}"
    }
}
