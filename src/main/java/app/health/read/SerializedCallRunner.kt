/*
 * Runs suspend blocks one at a time, each in a job launched in the given scope, while the caller
 * awaits a deferred that the job completes. A per-call token moves from QUEUED to RUNNING under
 * the mutex and then to FINISHED, or to ABANDONED or ORPHANED when the caller stops waiting. An
 * orphaned block keeps running and holds the owner slot, so run throws the busy exception until
 * that block ends and clears the slot.
 */
package app.health.read

import com.dorbevo.sigma.connect.samsung.sdk.SamsungSdkCallBusyException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicReference

internal class SerializedCallRunner(private val scope: CoroutineScope) {
    private enum class RunState { QUEUED, RUNNING, ABANDONED, ORPHANED, FINISHED }

    private class RunToken {
        val state = AtomicReference(RunState.QUEUED)
    }

    private val mutex = Mutex()

    // Holds a call that kept running after its caller stopped waiting; new calls are refused while set.
    private val owner = AtomicReference<RunToken?>(null)

    /**
     * Succeeds only if the slot was empty. If the swap fails but the slot has since emptied, it
     * retries; otherwise another token holds it.
     */
    private fun claimOwner(token: RunToken): Boolean {
        while (true) {
            if (owner.compareAndSet(null, token)) return true
            if (owner.get() == null) continue
            return false
        }
    }

    private fun release(token: RunToken, waiter: CompletableDeferred<*>, ownerJob: Job) {
        if (waiter.isCancelled) return
        while (true) {
            when (token.state.get()) {
                // The caller left before the block started, so the token is marked abandoned and
                // the job is cancelled, which stops the block from running.
                RunState.QUEUED -> {
                    if (token.state.compareAndSet(RunState.QUEUED, RunState.ABANDONED)) {
                        ownerJob.cancel(null)
                        return
                    }
                }
                RunState.RUNNING -> {
                    if (!claimOwner(token)) {
                        if (owner.get() == token) return
                        continue
                    }
                    // Loops until the swap to ORPHANED lands. If the block finished in the
                    // meantime, the claim just taken is dropped again.
                    while (true) {
                        if (token.state.compareAndSet(RunState.RUNNING, RunState.ORPHANED)) return
                        if (token.state.get() != RunState.RUNNING) break
                    }
                    while (true) {
                        if (owner.compareAndSet(token, null)) break
                        if (owner.get() != token) break
                    }
                }
                RunState.ABANDONED, RunState.ORPHANED, RunState.FINISHED -> return
            }
        }
    }

    suspend fun <T> run(block: suspend () -> T): T {
        currentCoroutineContext().ensureActive()
        if (owner.get() != null) throw SamsungSdkCallBusyException()
        val token = RunToken()
        val waiter: CompletableDeferred<T> = CompletableDeferred<T>()
        val ownerJob = scope.launch {
            mutex.withLock(null) {
                // An abandoned token means the caller is gone, so the block never runs.
                if (!token.state.compareAndSet(RunState.QUEUED, RunState.RUNNING)) return@launch
                val result = runCatching { block() }
                // FINISHED is set before the slot is cleared, so a concurrent release sees the
                // block as done and does not orphan it.
                token.state.set(RunState.FINISHED)
                while (true) {
                    if (owner.compareAndSet(token, null)) break
                    if (owner.get() != token) break
                }
                result.fold({ waiter.complete(it) }, { waiter.completeExceptionally(it) })
            }
        }
        // A job that ends without running the block (cancelled with its scope) fails the waiter, so the caller never hangs.
        ownerJob.invokeOnCompletion { cause -> if (cause != null) waiter.completeExceptionally(cause) }

        val result = try {
            waiter.await()
        } catch (exception: Throwable) {
            release(token, waiter, ownerJob)
            throw exception
        }
        // After a normal result the state is already FINISHED, so this returns without changing
        // anything.
        release(token, waiter, ownerJob)
        return result
    }
}
