/*
 * Builds an LCP failure reporter carrying the container's raw URL and its path pattern, which is
 * empty when no pattern matches.
 */
package app.render3

import app.url.MatchPathUtil
import react.firstscreen.LcpFailReporter

class SizeInfoProvider(private val owner: EvviNiaNonBlockContainer) : () -> LcpFailReporter {
    override fun invoke() = LcpFailReporter().also {
        it.rnUrl = owner.rawUrl
        it.rnRoute = MatchPathUtil.toPathPattern(owner.rawUrl) ?: ""
    }
}
