/*
 * Runs once the React context is ready: an instance still NOT_INITIALIZED becomes IDLE, it is
 * marked reusable and its last-use time is refreshed, UIManager setup is queued for one second
 * later, and actions queued before start run once and are cleared. The hammer-app bundle gets
 * neither the idle timer nor bundle preparation.
 */
package app.rn.engine

import app.feature.FeatureToggle
import app.horizon.host.InstanceState
import app.log.AppLog
import app.log.LogBusiness
import app.queue.TaskDispatcher
import apm.ApmReporter
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.infra.InfraMessageBridge

class ReactInitListener(val instanceHolder: XhsRNInstance) : ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext) {
        val startTime = System.currentTimeMillis()

        with(instanceHolder) {
            if (InstanceState.NOT_INITIALIZED == state) {
                state = InstanceState.IDLE
            }
            lastUsedTime = System.currentTimeMillis()
            if (bundleName != "hammer-app") {
                startIdleTimer()
            }
            // 延迟 1 秒初始化 UIManager
            TaskDispatcher.scheduleDelayed("initUIManagerModule", 1000L, ContextInitAction(this, context))
            reusable = true
            AppLog.logDebug(LogBusiness.RN_LOG, "RNStartLink_XhsRNInstance", "引擎初始化完毕${bundleName}")
            // 更新回调耗时
            (userData as ApmReporter).firstStageEnd = System.currentTimeMillis()
            startActions.forEach { it.invoke() }
            // Clearing the list keeps a later initialization from running the same actions again.
            startActions.clear()

            /**
             * `hammer-app` 不做预下载
             */
            if (bundleName != "hammer-app") {
                prepareBundle(bundleName)
            }
            if (FeatureToggle.isCallbackEnabled()) {
                // Registered under the context's hash code, and only while the callback toggle is
                // on.
                InfraMessageBridge.mCallbackHashMap.put(context.hashCode(), bridgeCallback)
            }
        }
    }
}
