package aichat

import app.chart.model.RichContent
import app.chart.model.Thought

/**
 * Key of a content block, so a block keeps its progress across updates while it stays at the
 * same index with the same type.
 */
internal fun contentBlockKey(messageId: String, source: RichContent, index: Int): String =
    "$messageId:$index:${source.type}"

/** Key of a thinking step: its id, or its index when it has none. */
internal fun thinkingStepKey(step: Thought, index: Int): String = step.id ?: "step:$index"

/** The text a text block reveals character by character; empty for other blocks. */
internal fun blockText(source: RichContent): String = source.textContent?.content.orEmpty()

/**
 * The state with everything shown at once: every step and block Completed and fully revealed.
 * The phase is Completed once the message is finished, Content while more may arrive.
 */
internal fun settledLifecycleState(config: AiMessageLifecycleInput): AiMessageLifecycleState =
    AiMessageLifecycleState(
        messageId = config.messageId,
        phase = if (config.isMessageFinished) AiMessageStage.Completed else AiMessageStage.Content,
        thinking = config.thinkingSteps.mapIndexed { i, step ->
            ThinkingStepProgress(
                thinkingStepKey(step, i), step, ContentLoadState.Completed,
                (step.detailText ?: step.content ?: "").length
            )
        },
        contents = config.contents.mapIndexed { i, source ->
            ContentBlockProgress(
                contentBlockKey(config.messageId, source, i), source, ContentLoadState.Completed,
                blockText(source).length
            )
        },
        isMessageFinished = config.isMessageFinished,
        thinkingData = config.thinkingData
    )

/**
 * The state an animated message starts from: nothing revealed yet. It starts in Thinking when
 * there is thinking to show (its first step Active), else in Content when blocks exist (the first
 * Active), else Completed for a finished message, else Waiting. A message that is not animated
 * starts settled.
 */
internal fun initialLifecycleState(config: AiMessageLifecycleInput): AiMessageLifecycleState {
    if (!config.animate) return settledLifecycleState(config)
    val phase = when {
        config.thinkingSteps.isNotEmpty() || config.thinkingData != null -> AiMessageStage.Thinking
        config.contents.isNotEmpty() -> AiMessageStage.Content
        config.isMessageFinished -> AiMessageStage.Completed
        else -> AiMessageStage.Waiting
    }
    return AiMessageLifecycleState(
        messageId = config.messageId,
        phase = phase,
        thinking = config.thinkingSteps.mapIndexed { i, step ->
            val status = if (i == 0 && phase == AiMessageStage.Thinking) ContentLoadState.Active else ContentLoadState.Pending
            ThinkingStepProgress(thinkingStepKey(step, i), step, status, 0)
        },
        contents = config.contents.mapIndexed { i, source ->
            val status = if (i == 0 && phase == AiMessageStage.Content) ContentLoadState.Active else ContentLoadState.Pending
            ContentBlockProgress(contentBlockKey(config.messageId, source, i), source, status, 0)
        },
        isMessageFinished = config.isMessageFinished,
        thinkingData = config.thinkingData
    )
}
