package app.api

import rn.perf.EvviNiaPerfMonitor

/**
 * Supplies the EvviNiaPerfMonitor object itself, never a new instance.
 */
object InstanceProvider : () -> EvviNiaPerfMonitor {
    override fun invoke(): EvviNiaPerfMonitor {
        return EvviNiaPerfMonitor.INSTANCE
    }
}
