package app.voice

import app.dsl.runner.SharedFlowFactory

object VoiceEvents {
    val eventFlow = SharedFlowFactory.createSharedFlow<VoiceEvent>(64)
    /**
     * Same object as eventFlow, so both names see identical events.
     */
    val sharedEventFlow = eventFlow
    data class VoiceEvent(
        val eventKey: String,
        val closeOther: Boolean = true,
    )
}
