package app.voice3

import app.voice3.VoiceManager.resetDeferredQueues
import app.voice3.VoiceManager.pendingReportIds
import app.voice3.VoiceManager.ttsSdk
import app.voice.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector
import app.voice3.VoiceManager.deferredReportIds
import app.voice3.VoiceManager.estimateDurationMs
import app.voice3.VoiceManager.playTtsWithEstimate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object RunVoiceEventSink : FlowCollector<VoiceEvents.VoiceEvent> {
    override suspend fun emit(value: VoiceEvents.VoiceEvent) {
        // 奔跑消息到来时清空之前的延迟播报队列
        resetDeferredQueues()
        // 先添加至 pendingReportIds
        pendingReportIds.add(value.eventKey)
        // handleRunVoiceEvent later removes this key from both pendingReportIds and
        // deferredReportIds.
        // A key without a local clip is synthesised on the main dispatcher; a local clip plays at
        // once unless superseded.
        ttsSdk.resolveAudio(value.eventKey) { path, needsTts ->
            if (needsTts) {
                VoiceManager.scope.launch(Dispatchers.Main) { handleRunVoiceEvent(value) }
            } else {
                if (path.isNotEmpty() && !deferredReportIds.contains(value.eventKey)) {
                    playTtsWithEstimate(path, estimateDurationMs(value.eventKey))
                }
                pendingReportIds.remove(value.eventKey)
                deferredReportIds.remove(value.eventKey)
            }
        }
    }
}
