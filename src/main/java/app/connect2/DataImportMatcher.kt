/*
 * When kind is 0, tests whether a SelsaRixInfo's noteId equals expected. Any other kind discards
 * the pending recovery for expected and returns Unit.
 */
package app.connect2

import selsarix.SelsaRixVo.SelsaRixInfo
import app.recovery2.RecoveryManager

class DataImportMatcher(
    private val kind: Int,
    private val expected: String?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as SelsaRixInfo).noteId == expected
            else -> {
                RecoveryManager.instance.discardPendingRecovery(expected)
                Unit
            }
        }
    }
}
