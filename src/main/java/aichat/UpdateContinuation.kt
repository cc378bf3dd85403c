/*
 * Applies a new input to an AiMessageLifecycleController: it saves the input as config and timing,
 * folds any incoming thinking block into the shown state or the pending queue, then recomputes the
 * stage, thinking steps and content blocks. Every path that gets past the cancelled check ends in
 * startLoopIfNeeded, so the controller's loop sees the change. It reads and writes the
 * controller's state, queue and flags directly.
 */
package aichat


internal class UpdateContinuation(
    private val controller: AiMessageLifecycleController,
    private val input: AiMessageLifecycleInput
) {
    fun run() {
        if (controller.cancelled) return
        controller.config = input
        controller.settings = input.presentationTiming
        val incomingThinking = input.thinkingData
        // Thinking blocks are only handled while streaming is enabled and the input carries one.
        if (controller.streamingEnabled && incomingThinking != null) {
            val sameThinking = AiMessageLifecycleController.isSameChunk(controller.activeItem, incomingThinking)
            val queue = controller.pendingQueue
            val state = controller.state
            if (sameThinking) {
                val duration = incomingThinking.duration
                val currentThinking = controller.activeItem

                // Same thinking block: only the duration of the latest queued or shown block is refreshed.
                if (currentThinking?.duration != duration) {
                    // The duration goes to the newest queued block if any wait, otherwise to the
                    // block already in the state.
                    if (queue.isNotEmpty()) {
                        queue.addLast(queue.removeLast().copy(duration = duration))
                    } else {
                        val currentState = state.value
                        state.value =
                            currentState.copy(thinkingData = currentState.thinkingData?.copy(duration = duration))
                    }
                }
                controller.activeItem = incomingThinking
            } else {
                controller.activeItem = incomingThinking
                // With no block shown yet, the new one is shown at once and lastPendingAt is
                // cleared; thinking stays visible if it was, or becomes visible if the controller
                // is stopped. Otherwise it queues behind the shown one.
                if (state.value.thinkingData == null) {
                    controller.lastPendingAt = null
                    val currentState = state.value
                    state.value = currentState.copy(
                        thinkingData = incomingThinking,
                        thinkingVisible = currentState.thinkingVisible || controller.stopped
                    )
                } else queue.addLast(incomingThinking)
            }
        }
        // Sticky: once any input asks for notifyOnComplete, enabled stays true.
        controller.enabled = controller.enabled || input.notifyOnComplete
        // If recoverIfFailed already settled the state, the phase recomputation below is skipped.
        if (controller.recoverIfFailed()) {
            controller.startLoopIfNeeded()
            return
        }
        val queue = controller.pendingQueue
        val state = controller.state
        // Without streaming, queued chunks are dropped and the state jumps straight to the settled
        // form of the config, with the lifecycle job cancelled.
        if (!controller.streamingEnabled) {
            queue.clear()
            state.value = settledLifecycleState(controller.config)
            controller.lifecycleJob?.cancel()
            controller.lifecycleJob = null
            controller.startLoopIfNeeded()
            return
        }
        val currentState = state.value
        // A completed message is rebuilt from the new config rather than advanced.
        if (currentState.phase == AiMessageStage.Completed) {
            queue.clear()
            state.value = settledLifecycleState(controller.config)
            controller.startLoopIfNeeded()
            return
        }
        // In Retry the state is left as is; only the loop is nudged.
        if (currentState.phase == AiMessageStage.Retry) {
            controller.startLoopIfNeeded()
            return
        }
        val config = controller.config
        val currentContents = currentState.contents
        // Sequenced presentation that is not stopped only merges contents and the finish flag;
        // phase and steps are left to the loop.
        if (config.sequencePresentation && !controller.stopped) {
            state.value = currentState.copy(
                contents = controller.mergeWithSlots(currentContents),
                isMessageFinished = config.isMessageFinished
            )
            controller.startLoopIfNeeded()
            return
        }
        // With a thinking block, steps are cleared; the phase becomes Thinking unless already
        // Content, in which case contents pass through activateFirstPending.
        if (config.thinkingData != null) {
            val mergedContent = controller.mergeWithSlots(currentContents)
            state.value = currentState.copy(
                phase = if (currentState.phase == AiMessageStage.Content) currentState.phase else AiMessageStage.Thinking,
                thinking = emptyList(),
                contents = if (currentState.phase == AiMessageStage.Content)
                    AiMessageLifecycleController.activateFirstPending(mergedContent) else mergedContent,
                isMessageFinished = config.isMessageFinished
            )
            controller.startLoopIfNeeded()
            return
        }
        val oldThinking = currentState.thinking
        val oldSteps = oldThinking.associateBy { it.key }
        val thinkingSteps = config.thinkingSteps
        // Steps are matched by thinkingStepKey, so an existing step keeps its status and count
        // with the new source. Example: old a(Active, 5), incoming a and b gives a(Active, 5) and
        // b(Pending, 0).
        val incomingSteps = thinkingSteps.mapIndexed { i, step ->
            val key = thinkingStepKey(step, i)
            oldSteps[key]?.copy(source = step)
                ?: ThinkingStepProgress(key, step, ContentLoadState.Pending, 0)
        }
        val mergedContent = controller.mergeWithSlots(currentContents)
        // Thinking without steps falls back to Waiting until content arrives.
        val nextPhase = when (currentState.phase) {
            AiMessageStage.Waiting -> when {
                incomingSteps.isNotEmpty() -> AiMessageStage.Thinking

                mergedContent.isNotEmpty() -> AiMessageStage.Content
                config.isMessageFinished -> AiMessageStage.Completed
                else -> currentState.phase
            }

            AiMessageStage.Thinking -> if (incomingSteps.isEmpty()) {
                if (mergedContent.isNotEmpty()) AiMessageStage.Content else AiMessageStage.Waiting
            } else currentState.phase

            else -> currentState.phase
        }
        // When staying in Thinking with no Active step, the first Pending one is made Active, e.g.
        // [Pending, Pending] becomes [Active, Pending]; with no Pending step the index is -1 and
        // nothing changes.
        val mergedSteps = if (nextPhase != AiMessageStage.Thinking || incomingSteps.any { it.status == ContentLoadState.Active }) incomingSteps
        else
            incomingSteps.indexOfFirst { it.status == ContentLoadState.Pending }
                .let { index -> incomingSteps.mapIndexed { i, step -> if (i == index) step.copy(status = ContentLoadState.Active) else step } }
        val nextState = currentState.copy(
            phase = nextPhase,
            thinking = mergedSteps,
            contents = if (nextPhase == AiMessageStage.Content) AiMessageLifecycleController.activateFirstPending(mergedContent) else mergedContent,
            isMessageFinished = config.isMessageFinished
        )
        // Entering Content restarts the countdown at the default delay.
        if (currentState.phase != AiMessageStage.Content && nextState.phase == AiMessageStage.Content) controller.countdownMs =
            controller.defaultDelayMs
        state.value = nextState
        controller.startLoopIfNeeded()
    }
}
