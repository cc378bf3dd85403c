package app.speech

import app.log.AppLog
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun FetchStepFrequencyInfo(viewModel: VoiceSettingsViewModel) {
    val info = viewModel.voiceSession.fetchRecommendedBpm()
    // On null, the selected value keeps its previous value; nothing is reset here.
    if (info != null) {
        AppLog.logInfo(
            "VoiceSettingsViewModel",
            "fetchStepFrequencyInfo: recommend=${info.recommendStepFrequency?.value}, allFrequencies=${info.allStepFrequencys?.size}"
        )
        viewModel._selectedVoiceFlow.value = info
    } else {
        AppLog.logWarn("VoiceSettingsViewModel", "fetchStepFrequencyInfo: failed, use default")
    }
}
