/*
 * Carries one message's snapshot for the lifecycle controller: thinking steps, content blocks,
 * finish and notify flags, an optional thinking block, and presentation timing.
 */
package aichat

import app.chart.model.RichContent
import app.chart.model.ThinkingBlock
import app.chart.model.Thought

internal data class AiMessageLifecycleInput(
    val messageId: String,
    val thinkingSteps: List<Thought>,
    val contents: List<RichContent>,
    val isMessageFinished: Boolean,
    val animate: Boolean,
    val notifyOnComplete: Boolean,
    val thinkingData: ThinkingBlock? = null,
    val sequencePresentation: Boolean = false,
    val presentationTiming: ChatPresentationTiming = ChatPresentationTiming()
)
