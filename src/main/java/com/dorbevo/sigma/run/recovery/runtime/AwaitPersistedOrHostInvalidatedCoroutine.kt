/*
 * Runs the port's resume call and the host fence's invalidation wait side by side. It returns when
 * the resume call finishes first, and throws RunCaptureHostFenceLostException when invalidation
 * finishes first.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

// 等待持久化完成；若宿主先失效则抛出异常，两个等待任务最终都会被取消。
internal suspend fun awaitPersistedOrHostInvalidated(
    port: RunSessionPort,
    invalidationSignal: RunCaptureHostFence,
) = coroutineScope {
    val persistedJob = launch {
        port.resumeAt(1L)
    }
    val invalidatedJob = launch {
        invalidationSignal.awaitInvalidated()
    }
    try {
        select<Unit> {
            // select favours its first clause, so if both jobs have already finished, the resume
            // side wins and nothing is thrown.
            persistedJob.onJoin { }
            invalidatedJob.onJoin { throw RunCaptureHostFenceLostException() }
        }
    } finally {
        persistedJob.cancel()
        invalidatedJob.cancel()
    }
}
