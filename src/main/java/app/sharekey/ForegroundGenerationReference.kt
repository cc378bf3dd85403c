/*
 * Exposes the lifecycle observer companion's startCount value as a no-argument function returning
 * Long.
 */
package app.sharekey

import com.dorbevo.sigma.app.AppLifecycleObserver

class ForegroundGenerationReference(
    private val receiver: AppLifecycleObserver.Companion,
) : () -> Long {
    override fun invoke(): Long {
        return receiver.startCount.get()
    }
}
