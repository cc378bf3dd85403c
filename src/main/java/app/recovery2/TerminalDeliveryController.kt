/*
 * The three signals are recorded under one lock, and at most one outcome is delivered through
 * onDelivered. Scheduling, cancelling and the callback run outside that lock. If arming the timer
 * fails, deliveryStarted is reset, so any later signal tries to arm it again.
 */
package app.recovery2

import java.util.concurrent.atomic.AtomicReference

/**
 * 追踪三个信号（状态机、计时器、记录器）：状态机信号首次到达时启动计时器，
 * 三者都到达后交付成功结果。一旦已有结果，后续信号都被忽略。
 */
internal class TerminalDeliveryController(
    val terminalKey: String,
    val timeoutMs: Long,
    private val scheduler: Scheduler,
    internal val onDelivered: (EnterRunningOutcome) -> Unit,
) {
    enum class Signal { STATE_MACHINE, TIMER, RECORDER }

    data class TerminalDelivery(
        val terminal: EnterRunningOutcome,
        val timeoutHandle: Cancellable?,
    )

    internal var stateMachineDone = false
    internal var timerDone = false
    internal var recorderDone = false
    private var deliveryStarted = false
    internal var timeoutHandle: Cancellable? = null
    internal val lock = Any()
    // Set once: the first compareAndSet from null wins, every later one fails.
    internal val outcome = AtomicReference<EnterRunningOutcome?>(null)

    fun signal(stage: Signal): Boolean {
        var start = false
        val delivered = synchronized(lock) {
            // Once an outcome exists, every signal returns false and changes no flag.
            if (outcome.get() != null) return false
            when (stage) {
                Signal.STATE_MACHINE -> stateMachineDone = true
                Signal.TIMER -> timerDone = true
                Signal.RECORDER -> recorderDone = true
            }
            if (stateMachineDone && !deliveryStarted) {
                deliveryStarted = true
                start = true
            }
            if (stateMachineDone && timerDone && recorderDone) {
                val succeeded = EnterRunningOutcome.Succeeded
                // The compare-and-set keeps the outcome set once, even though the field is
                // reachable outside this class.
                if (!outcome.compareAndSet(null, succeeded)) {
                    return false
                }
                val handle = timeoutHandle
                timeoutHandle = null
                // If the timer and recorder signals arrived before the state machine, delivery
                // happens in the same call and no timer is armed.
                start = false
                return@synchronized TerminalDelivery(succeeded, handle)
            }
            null
        }
        if (start) {
            val planned = try {
                scheduler.schedule2(timeoutMs) {
                    signal(Signal.TIMER)
                }
            } catch (t: Throwable) {
                    // The reset is skipped when an outcome already exists, so a finished
                    // controller never re-arms.
                    synchronized(lock) {
                        if (outcome.get() == null) {
                            deliveryStarted = false
                        }
                    }
                null
            }
            if (planned != null) {
                // The handle is stored only while no outcome exists. Otherwise delivery has
                // already happened and the new timer is cancelled.
                val storedLate = synchronized(lock) {
                    if (outcome.get() != null) return@synchronized true
                    timeoutHandle = planned
                    false
                }
                if (storedLate) planned.cancel()
            }
        }
        if (delivered != null) {
            delivered.timeoutHandle?.cancel()
            onDelivered(delivered.terminal)
        }
        // True means the signal was accepted, not that an outcome was delivered.
        return true
    }
}
