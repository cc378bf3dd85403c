/*
 * Returns DebugFlags.isDebug() on each call, reporting whether debug mode is on.
 */
package app.api

import app.bridge.util.DebugFlags

object AudioPlayer : () -> Boolean {
    override fun invoke(): Boolean {
        return DebugFlags.isDebug()
    }
}
