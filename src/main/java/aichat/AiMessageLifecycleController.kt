/*
 * Drives the on-screen reveal of one AI message as an AiMessageLifecycleState in a
 * MutableStateFlow, exposed read-only through uiState. Construction launches a loop on the given
 * scope that takes one step every 20 ms. For sequenced messages it first waits out the avatar
 * dwell time. It then swaps in queued thinking chunks, moves from thinking to content, and reveals
 * text one character per tick through thinkingStep and nextState. The loop ends at Retry, or at
 * Completed, which fires onSendMessage at most once.
 */
package aichat

import android.os.SystemClock
import app.chart.model.ThinkingBlock
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Paces the visual reveal of an AI message: an optional waiting phase, the
 * thinking blocks, then the content blocks one character per tick.
 *
 * The state is advanced by a loop that polls every [pollIntervalMs]. Call
 * [stop] when the message leaves the UI.
 */
internal class AiMessageLifecycleController(
    val scope: CoroutineScope,
    var config: AiMessageLifecycleInput,
    private val onSendMessage: (String) -> Unit
) {
    /**
     * The running poll loop. It is null before the first launch and after stop or recoverIfFailed;
     * a finished job lets startLoopIfNeeded launch a new one.
     */
    var lifecycleJob: Job? = null
    private var notifiedOnce = false
    /**
     * Compared against SystemClock.uptimeMillis. While it is null, the loop neither swaps in a
     * queued thinking chunk nor finishes the thinking phase.
     */
    var lastPendingAt: Long? = null
    /**
     * Uptime in milliseconds from which the avatar dwell time is measured; while it is null, a
     * sequenced message stays in the dwell branch unchanged.
     */
    var lastMessageAt: Long? = null
    /**
     * Set by finishState and recoverIfFailed; once true, the loop skips the avatar dwell branch.
     */
    var stopped = false
    var isOnline: Boolean? = null

    /**
     * Volatile because stop writes it while the loop coroutine may read it on another thread.
     */
    @Volatile
    var cancelled = false

    private val pollIntervalMs = 20L
    /**
     * Pause before the content reveal starts, and the minimum thinking display time for
     * non-sequenced messages.
     */
    val defaultDelayMs = 500L

    // Animated sequenced messages start in Waiting so the typing dots show first.
    val state = MutableStateFlow<AiMessageLifecycleState>(
        initialLifecycleState(config).let { initial: AiMessageLifecycleState ->
            if (config.animate && config.sequencePresentation) {
                initial.copy(
                    phase = AiMessageStage.Waiting,
                    thinkingVisible = false
                )
            } else {
                initial
            }
        }
    )
    val uiState: StateFlow<AiMessageLifecycleState> = state.asStateFlow()

    var enabled = config.notifyOnComplete
    val streamingEnabled = config.animate

    // Thinking chunks waiting to replace the one currently shown.
    val pendingQueue: ArrayDeque<ThinkingBlock> = ArrayDeque()
    var activeItem: ThinkingBlock? = config.thinkingData
    var settings = config.presentationTiming

    /**
     * An animated message that starts in Content gets a 500 ms pause, 25 ticks of 20 ms, before
     * its first character appears.
     */
    var countdownMs =
        if (config.animate && state.value.phase == AiMessageStage.Content) defaultDelayMs else 0L

    /**
     * The loop starts during construction, so scope must already be able to launch coroutines; a
     * Completed initial state notifies instead.
     */
    init {
        startLoopIfNeeded()
    }

    /**
     * cancelled is set before the job is cancelled, so the loop exits at its next check and
     * startLoopIfNeeded refuses to relaunch; queued thinking chunks are dropped.
     */
    fun stop() {
        cancelled = true
        lifecycleJob?.cancel()
        lifecycleJob = null
        pendingQueue.clear()
    }

    /**
     * Stops the animation of a finished sequenced message and switches to the
     * reset state, unless it is already in Retry or Completed.
     * Returns true if the state was reset.
     */
    fun recoverIfFailed(): Boolean {
        // Acts only for sequenced, finished messages whose isOnline is exactly false; null counts
        // as not offline.
        if (!config.sequencePresentation || isOnline != false) return false
        if (!config.isMessageFinished) return false
        if (state.value.phase == AiMessageStage.Retry || state.value.phase == AiMessageStage.Completed) {
            return false
        }

        // Clearing the queue and cancelling the loop first keeps a late tick from overwriting the
        // settled state written below.
        pendingQueue.clear()
        lifecycleJob?.cancel()
        lifecycleJob = null
        stopped = true
        state.value = settledLifecycleState(config)
        emitIfReady()
        return true
    }

    /**
     * Records whether the message is on screen; a change (while not cancelled) may emit.
     */
    fun setPresentationVisible(visible: Boolean?) {
        SetPresentationVisibleContinuation(this, visible).run()
    }

    /**
     * Takes a new snapshot of the message (UpdateContinuation merges it into the state).
     */
    fun update(input: AiMessageLifecycleInput) {
        UpdateContinuation(this, input).run()
    }

    /**
     * notifiedOnce is set before onSendMessage runs, so a callback that triggers another emit does
     * not repeat it.
     */
    fun emitIfReady() {
        if (!enabled || notifiedOnce) return
        notifiedOnce = true
        onSendMessage(config.messageId)
    }

    /**
     * Starts the polling loop unless the controller was stopped or a loop is
     * already running. A Completed state only notifies; Retry does nothing.
     */
    fun startLoopIfNeeded() {
        if (cancelled) return
        val current = scope
        val active = lifecycleJob
        if (active?.isActive == true) return
        when (state.value.phase) {
            AiMessageStage.Completed -> {
                emitIfReady()
                return
            }

            AiMessageStage.Retry -> {
                return
            }

            else -> {}
        }

        lifecycleJob = current.launch {
            while (isActive && !cancelled) {
                delay(pollIntervalMs)

                // Sequenced messages wait for the avatar dwell time before
                // showing the thinking data or the content.
                val current = state.value
                // Once stopped or thinking is visible, the normal tick below runs instead.
                // Example: lastMessageAt 1000, uptime 1600 and avatarToThinkingMs 500 give elapsed
                // 600, so thinking becomes visible.
                if (config.sequencePresentation && !stopped && !current.thinkingVisible) {
                    val messageArrivedAt = lastMessageAt
                    if (messageArrivedAt != null) {
                        val elapsed = SystemClock.uptimeMillis() - messageArrivedAt
                        if (current.thinkingData != null) {
                            if (elapsed >= settings.avatarToThinkingMs) {
                                state.value = current.copy(
                                    phase = AiMessageStage.Thinking,
                                    thinkingVisible = true
                                )
                            }
                        } else if (elapsed >= settings.avatarToContentMs &&
                            (config.contents.isNotEmpty() || config.isMessageFinished)
                        ) {
                            // Without thinking data, content appears after avatarToContentMs once
                            // there is content or the message is finished; zeroing countdownMs
                            // skips the usual pause.
                            state.value = finishState(current)
                            countdownMs = 0L
                        }
                    }
                } else {
                    val pendingAt = lastPendingAt
                    val pendingDuration = pendingAt?.let { SystemClock.uptimeMillis() - it }
                    // A chunk's own non-negative duration wins, so 0 allows an immediate swap,
                    // while a negative or missing one falls back to thinkingMinDisplayMs.
                    val minPending = current.thinkingData?.duration
                        ?.takeIf { it >= 0 }
                        ?.toLong()
                        ?: settings.thinkingMinDisplayMs

                    // The oldest queued chunk replaces the shown one once that has been shown long
                    // enough; clearing lastPendingAt holds further swaps until a new timestamp is
                    // set.
                    if (pendingQueue.isNotEmpty() &&
                        pendingDuration != null &&
                        pendingDuration >= minPending
                    ) {
                        lastPendingAt = null
                        state.value = current.copy(
                            thinkingData = pendingQueue.removeFirst()
                        )
                    } else {
                        // One tick of progress for the current phase.
                        val inputData = config.thinkingData
                        val inputPhase = current.phase
                        // Tested against config.thinkingData, not the state's copy: while input
                        // thinking data exists, the Thinking phase only waits here to finish and
                        // thinkingStep is not called.
                        if (inputData != null && inputPhase == AiMessageStage.Thinking) {
                            // Finish once no chunk is queued, the current one is
                            // complete and it has been shown long enough.
                            if (pendingQueue.isEmpty() && pendingDuration != null) {
                                // Sequenced messages use the configured thinking-to-content gap,
                                // others the 500 ms default.
                                val minContent = if (config.sequencePresentation) {
                                    settings.thinkingToContentMs
                                } else {
                                    defaultDelayMs
                                }
                                val data = current.thinkingData
                                if (data?.isComplete() == true &&
                                    pendingDuration >= minContent &&
                                    (config.contents.isNotEmpty() || config.isMessageFinished)
                                ) {
                                    state.value = finishState(current)
                                    countdownMs = 0L
                                }
                            }
                        } else {
                            val nextState = when (inputPhase) {
                                AiMessageStage.Completed -> current

                                // Retry leaves the state untouched.
                                AiMessageStage.Retry -> current
                                // Waiting is rebuilt from the current config on each tick until
                                // that yields another phase.
                                AiMessageStage.Waiting -> initialLifecycleState(config)
                                AiMessageStage.Thinking -> thinkingStep(current)

                                AiMessageStage.Content -> {
                                    // Example: from 500, the countdown falls by 20 per tick and
                                    // reaches 0 on the 25th tick, which also advances the reveal.
                                    if (countdownMs <= 0L) {
                                        nextState(current)
                                    } else {
                                        countdownMs = (countdownMs - pollIntervalMs).coerceAtLeast(0L)
                                        if (countdownMs != 0L) {
                                            current
                                        } else {
                                            nextState(current)
                                        }
                                    }
                                }
                            }

                            // Entering Content through this step, including thinkingStep calling
                            // finishState, restarts the 500 ms pause; the finishState paths above
                            // zero it instead.
                            if (current.phase != AiMessageStage.Content && nextState.phase == AiMessageStage.Content) {
                                countdownMs = defaultDelayMs
                            }

                            state.value = nextState
                        }
                    }
                }

                when (state.value.phase) {
                    AiMessageStage.Completed -> {
                        emitIfReady()
                        break
                    }

                    AiMessageStage.Retry -> {
                        // Nothing more to animate; the loop ends.
                        break
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Marks stopped, rebuilds the content slots from config and activates the first pending one.
     * The phase is Completed only when the message is finished and has no content block; otherwise
     * it is Content, even with an empty list.
     */
    private fun finishState(base: AiMessageLifecycleState): AiMessageLifecycleState {
        stopped = true
        val mergedContents = activateFirstPending(mergeWithSlots(base.contents))
        val hasVisibleContent = mergedContents.isNotEmpty()
        return base.copy(
            phase = if (hasVisibleContent || !config.isMessageFinished) {
                AiMessageStage.Content
            } else {
                AiMessageStage.Completed
            },
            contents = mergedContents,
            isMessageFinished = config.isMessageFinished
        )
    }

    /**
     * Rebuilds the slots in config.contents order. A slot with a matching contentBlockKey keeps
     * its progress and takes the new source; a new source gets a Pending slot at 0 characters;
     * slots whose keys are gone are dropped.
     */
    fun mergeWithSlots(
        target: List<ContentBlockProgress>
    ): List<ContentBlockProgress> {
        val previous = target.associateBy { it.key }
        return config.contents.mapIndexed { index, source ->
            val key = contentBlockKey(config.messageId, source, index)
            previous[key]?.copy(source = source) ?: ContentBlockProgress(
                key = key,
                source = source,
                status = ContentLoadState.Pending,
                displayedCharacters = 0
            )
        }
    }

    /**
     * Advances the reveal by one step. The Active text block gains one character, and a non-text
     * block completes at once. A fully shown text block stays Active while the message is
     * unfinished. Example: "Hi" at 1 character goes to 2; if the message is finished, the block
     * completes and the next Pending block activates.
     */
    private fun nextState(base: AiMessageLifecycleState): AiMessageLifecycleState {
        val current = base.contents.toMutableList()
        val active = current.indexOfFirst { it.status == ContentLoadState.Active }
        if (active >= 0) {
            val block = current[active]
            if (block.source.type == "text") {
                val fullText = blockText(block.source)
                val next = minOf(block.displayedCharacters + 1, fullText.length)
                current[active] = block.copy(displayedCharacters = next)
                if (next < fullText.length || !config.isMessageFinished) {
                    return base.copy(
                        contents = current,
                        isMessageFinished = config.isMessageFinished
                    )
                }
            }
            current[active] = current[active].copy(status = ContentLoadState.Completed)
            val nextPending = current.indexOfFirst { it.status == ContentLoadState.Pending }
            if (nextPending >= 0) {
                current[nextPending] = current[nextPending].copy(status = ContentLoadState.Active)
                return base.copy(
                    contents = current,
                    isMessageFinished = config.isMessageFinished
                )
            }
            return base.copy(
                phase = if (config.isMessageFinished) AiMessageStage.Completed else AiMessageStage.Content,
                contents = current,
                isMessageFinished = config.isMessageFinished
            )
        }
        // With no Active block, the first Pending one is activated without revealing a character
        // on this tick; with none left, the phase completes only once the message is finished.
        val nextPending = current.indexOfFirst { it.status == ContentLoadState.Pending }
        if (nextPending >= 0) {
            current[nextPending] = current[nextPending].copy(status = ContentLoadState.Active)
            return base.copy(
                contents = current
            )
        }
        return if (config.isMessageFinished) {
            base.copy(
                phase = AiMessageStage.Completed,
                isMessageFinished = true
            )
        } else {
            base
        }
    }

    /**
     * Reveals thinking blocks one character per tick from detailText, else content, else empty
     * text. A block completes only when it is fully shown and its source status is "completed".
     * The last block stays Active while config has no content blocks.
     */
    private fun thinkingStep(base: AiMessageLifecycleState): AiMessageLifecycleState {
        val current = base.thinking.toMutableList()
        val activeIndex = current.indexOfFirst { it.status == ContentLoadState.Active }
        if (activeIndex < 0) {
            return if (config.contents.isEmpty()) base else finishState(base)
        }
        val block = current[activeIndex]
        val fullText = block.source.detailText ?: block.source.content ?: ""
        val displayed = minOf(block.displayedCharacters + 1, fullText.length)
        val canComplete = displayed >= fullText.length && block.source.status == "completed"
        current[activeIndex] = block.copy(displayedCharacters = displayed)
        if (!canComplete) {
            return base.copy(thinking = current)
        }
        val hasMoreBlocks = activeIndex != current.lastIndex
        if (!hasMoreBlocks && config.contents.isEmpty()) {
            return base.copy(thinking = current)
        }
        current[activeIndex] = current[activeIndex].copy(status = ContentLoadState.Completed)
        if (hasMoreBlocks) {
            val nextIndex = activeIndex + 1
            current[nextIndex] = current[nextIndex].copy(status = ContentLoadState.Active)
            return base.copy(thinking = current)
        }
        return finishState(base.copy(thinking = current))
    }

    companion object {
        /**
         * Compares status, title and subtitle only, with a null subtitle equal to an empty one;
         * null matches a block whose three fields are null or empty.
         */
        @JvmStatic fun isSameChunk(a: ThinkingBlock?, b: ThinkingBlock?): Boolean {
            return a?.status == b?.status &&
                    a?.title == b?.title &&
                    (a?.subtitle ?: "") == (b?.subtitle ?: "")
        }

        /** Activates the first pending block unless a block is already active. */
        internal fun activateFirstPending(
            blocks: List<ContentBlockProgress>
        ): List<ContentBlockProgress> {
            // If no block is Pending, firstPending is -1 and every block is returned with its
            // status unchanged.
            if (blocks.any { it.status == ContentLoadState.Active }) return blocks
            val firstPending = blocks.indexOfFirst { it.status == ContentLoadState.Pending }
            return blocks.mapIndexed { index, block ->
                if (index == firstPending) block.copy(status = ContentLoadState.Active) else block
            }
        }
    }
}
