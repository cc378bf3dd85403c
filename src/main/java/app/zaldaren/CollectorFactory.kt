/*
 * Each call builds a fresh NqeScoreWindow from the parent rule's window, code and timeUnit.
 */
package app.zaldaren

import app.dordatro.NqeScoreWindow

class CollectorFactory(private val parent: ResponseRule) : () -> NqeScoreWindow {
    override fun invoke(): NqeScoreWindow = NqeScoreWindow(parent.window, parent.code.toLong(), parent.timeUnit)
}
