/*
 * Decides on home entry whether to start the sig tips flow. It stops when the fragment is
 * detached, when the one-shot skip flag is set, or when a settings guide bubble is due; otherwise
 * it starts a location request whose callback continues the work.
 */
package app.home

import app.log.AppLog
import app.evnorex.LocationCache
import app.home.sport.SigTipsLocationCallback
import app.voice2.VoiceSettingsRepository
import com.dorbevo.sigma.home.HomeFragment

suspend fun HomeFragment.checkSigTips() {
    if (!isAdded || view == null) {
        return
    }
    try {
        // 通过 deeplink 带 msg_id 进入时跳过一次，标记随即清除
        val viewModel = sigViewModel.value
        val skipAutoInit = viewModel.initialized
        viewModel.initialized = false
        if (skipAutoInit) {
            AppLog.logDebug("HomeFragment", "checkSigTips: 跳过（deeplink with msg_id）")
            return
        }
        // 是否需要先显示引导气泡，有则不展示 tips
        val voiceSettingsRepository =
            VoiceSettingsRepository.getInstance(requireContext())
        // A pending guide bubble takes precedence, so this call shows no tips.
        val needShowSettingTip =
            voiceSettingsRepository.ifSettingTipNeedShow()
        if (needShowSettingTip) {
            AppLog.logDebug("HomeFragment", "需要展示引导气泡")
            return
        }
        val stateConsumer = HomeFragmentStateConsumer(this, 2)
        val startTime = System.currentTimeMillis()
        AppLog.logInfo("SigViewModel", "checkSigTips  start")

        // The request does not wait for a result; SigTipsLocationCallback continues with the start
        // time, view model and state consumer.
        LocationCache.requestLocation(
            SigTipsLocationCallback(
                startTime,
                sigViewModel.value,
                stateConsumer
            )
        )
    } catch (e: Exception) {
        // Any exception from the checks or the request is logged by message only, and tips are
        // skipped for this call.
        AppLog.logError("HomeFragment", "checkSigTips error: " + e.message)
    }
}
