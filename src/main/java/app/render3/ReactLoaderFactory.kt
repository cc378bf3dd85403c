/*
 * Supplies a fresh NoopListener, which the controller uses lazily as its theme observer.
 */
package app.render3

import app.bridge10.NoopListener

class ReactLoaderFactory(controller: ReactPageController) : () -> NoopListener {
    override fun invoke(): NoopListener {
        return NoopListener()
    }
}
