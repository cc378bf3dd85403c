package aichat

import app.chart.model.ThinkingBlock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class AiMessageLifecycleStore(
    scope: CoroutineScope,
    onError: (String) -> Unit
) :
    ChatStreamController {
    private val scope = scope
    private val onError = onError
    private val jobFactory: (AiMessageLifecycleInput, (String) -> Unit) -> AiMessageLifecycleController =
        { input, errorCallback -> AiMessageLifecycleController(scope, input, errorCallback) }
    /**
     * One controller per message id. A controller's error callback removes its own entry.
     * It also hands the id on to [onError], the page's completion handler.
     */
    val controllers = ConcurrentHashMap<String, AiMessageLifecycleController>()
    private val limiter = ChatPresentationTiming()

    /**
     * Volatile so a close() on one thread stops updates arriving on others.
     */
    @Volatile
    var active = true
        private set

    override fun startStream(messageId: String, dispatch: (AiMessageLifecycleState) -> Unit): Cancellable {
        // A message with no update yet has no controller, so observing it yields nothing.
        val controller = controllers[messageId] ?: return NoOpCancellable()
        // UNDISPATCHED starts collecting in the caller before observe returns, up to the first
        // suspension.
        val job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            controller.uiState.collect { dispatch(it) }
        }
        return Cancellable(job::cancel)
    }

    override fun onStreamEvent(
        messageId: String,
        thinking: ThinkingBlock
    ) {
        controllers[messageId]?.let { controller ->
            controller.scope.launch {
                // The chunk waits behind the one shown; the controller's loop takes it in turn.
                controller.pendingQueue.addLast(thinking)
                controller.startLoopIfNeeded()
            }
        }
    }

    override fun stopStream(messageId: String) {
        controllers[messageId]?.let { controller -> controller.scope.launch { controller.stop() } }
    }

    // Clamps the presentation timing before handing the input to the message's controller.
    fun update(input: AiMessageLifecycleInput) {
        if (!active) return
        // The timing holds fixed delays, all within the limiter's own, so it passes unchanged;
        // animation itself follows input.animate in the controller.
        val limited = if (input.presentationTiming == limiter) limiter else input.presentationTiming
        val controller = controllers.computeIfAbsent(input.messageId) {
            jobFactory(
                input
            ) {
                controllers.remove(
                    input.messageId
                )
                onError(input.messageId)
            }
        }
        // A close() that snapshotted keys before this entry was added cannot see it, so drop it here.
        if (!active) {
            remove(input.messageId)
            return
        }
        // The input is copied only when clamping actually changed the timing.
        val storedInput =
            if (input.presentationTiming == limited) input else input.copy(presentationTiming = limited)
        controller.update(storedInput)
    }

    fun setOnline(messageId: String, isOnline: Boolean) {
        controllers[messageId]?.setPresentationVisible(isOnline)
    }

    fun remove(messageId: String) {
        // The entry leaves the map first, so later calls skip it while cancel runs in scope.
        controllers.remove(messageId)?.let { controller -> scope.launch { controller.stop() } }
    }

    fun close() {
        // A second close is a no-op.
        if (!active) return
        active = false
        // Keys are snapshotted because remove mutates the map during iteration.
        controllers.keys.toList().forEach { messageId -> remove(messageId) }
    }
}
