/*
 * Schedules a TaskRunner built from the receiver and argument 16 on TaskExecutor, then returns an
 * empty success result without waiting for it.
 */
package app.bridge9

import app.selection.TaskRunner
import app.horizon.result.NativeResult
import app.lookup.TaskExecutor
import java.util.HashMap

internal class NotificationSettingsFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        TaskExecutor.execute(TaskRunner(receiver, 16))
        return NativeResult.success(null)
    }
}
