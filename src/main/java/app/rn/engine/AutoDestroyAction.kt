/*
 * Idle-timeout callback: logs, marks its owner engine as waiting for destruction, then tears it
 * down through destroyInstance.
 */
package app.rn.engine

import app.horizon.host.InstanceState
import app.log.AppLog

class AutoDestroyAction(val owner: XhsRNInstance) : Function0<Unit> {
    override operator fun invoke() {
        AppLog.logDebug("XhsRNInstanceManager", "触发引擎自动销毁" + owner.bundleName)
        owner.state = InstanceState.WAITING_DESTROY
        owner.destroyInstance()
    }
}
