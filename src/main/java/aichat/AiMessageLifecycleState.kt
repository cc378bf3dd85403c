/*
 * State a controller publishes for one message: its stage, step and block progress, finish flag,
 * and thinking block.
 */
package aichat

import app.chart.model.ThinkingBlock

data class AiMessageLifecycleState(
    val messageId: String,
    val phase: AiMessageStage,
    val thinking: List<ThinkingStepProgress>,
    val contents: List<ContentBlockProgress>,
    val isMessageFinished: Boolean,
    val thinkingData: ThinkingBlock?,
    val thinkingVisible: Boolean = true
)
