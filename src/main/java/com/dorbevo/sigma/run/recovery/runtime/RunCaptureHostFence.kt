package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.awaitCancellation

/** Fences a run's capture to the host (lease and handle) that started it. */
interface RunCaptureHostFence {
    /** True while the host that holds this fence is still the current one. */
    fun isValid(): Boolean

    /** Adopts the host's handle; false when the fence is no longer valid. */
    fun isReady(): Boolean

    /** Suspends until the host is invalidated. */
    suspend fun awaitInvalidated()

    /** Gives the host's handle back. */
    fun release()

    /** A fence with no host behind it: always valid, never invalidated, nothing to release. */
    object NoOpHostFence : RunCaptureHostFence {
        override fun isValid(): Boolean = true

        override fun isReady(): Boolean = true

        override suspend fun awaitInvalidated() {
            awaitCancellation()
        }

        override fun release() {}
    }
}
