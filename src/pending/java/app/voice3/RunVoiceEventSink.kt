package app.voice3

import app.voice3.VoiceManager.resetDeferredQueues
import app.voice3.VoiceManager.pendingReportIds
import app.voice3.VoiceManager.ttsSdk
import app.voice.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal object RunVoiceEventSink : FlowCollector<VoiceEvents.VoiceEvent> {
    override suspend fun emit(value: VoiceEvents.VoiceEvent) {
        // 奔跑消息到来时清空之前的延迟播报队列
        resetDeferredQueues()
        // 先添加至 pendingReportIds
        pendingReportIds.add(value.eventKey)
        // handleRunVoiceEvent later removes this key from both pendingReportIds and
        // deferredReportIds.
        ttsSdk.b(value.eventKey) {
            handleRunVoiceEvent(value)
        }
    }
}
