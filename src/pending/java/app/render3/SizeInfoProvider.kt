package app.render3

import react.firstscreen.LcpFailReporter

class SizeInfoProvider(private val owner: EvviNiaNonBlockContainer) : () -> LcpFailReporter {
    override fun invoke() = LcpFailReporter().also {
        it.rnUrl = EvviNiaNonBlockContainer.containerContextOf(owner).url
        it.rnRoute = EvviNiaNonBlockContainer.containerContextOf(owner).route
    }
}
