package com.dorbevo.sigma.run.recovery.runtime

/**
 * Waits until [fence] is invalidated, then posts the invalidation event for [identity].
 */
internal suspend fun installCaptureHostWatcherTask(
    fence: RunCaptureHostFence,
    engine: RunSessionEngine,
    identity: RunSourceIdentity
) {
    // Nothing is posted until the fence reports itself invalidated.
    fence.awaitInvalidated()
    engine.eventSink.trySend(RunSessionEngine.EventSink.FenceInvalidated(identity, fence))
}
