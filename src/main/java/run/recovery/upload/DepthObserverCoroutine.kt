package run.recovery.upload

import kotlinx.coroutines.CoroutineScope

/**
 * 深度观察的初始任务：对该会话调用一次 publishCurrentDepth。
 */
internal fun depthObserverCoroutine(
    stateStore: RunCadenceUploadScheduler,
    sessionKey: String,
): suspend CoroutineScope.() -> Unit = {
    stateStore.publishCurrentDepth(sessionKey)
}
