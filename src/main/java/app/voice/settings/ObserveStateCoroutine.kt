/*
 * Keeps the voice settings screen in step with its view model. While the activity is at least
 * started, four coroutines each collect one flow and write what they receive into the view
 * binding. repeatOnLifecycle cancels them when the activity stops and launches them again on the
 * next start. The settings collector raises the activity's isUpdatingUi flag while it writes. The
 * run-mode and selected-voice collectors both end in bindSettings, and the latter rereads the
 * current run-mode value.
 */
package app.voice.settings

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.config5.ConfigHolder
import app.zalnoren.proto.EventType
import app.locale.LanguageHelper
import app.log.AppLog
import app.speech.EventTracker
import app.voice3.VoiceManager
import broadcast.rule.BooleanTypeTokenB
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity
import kotlinx.coroutines.launch

class ObserveStateCoroutine(
    private val activity: VoiceSettingsActivity
) {

    /**
     * Suspends until the activity's lifecycle is destroyed, so the caller's coroutine stays busy
     * for the whole life of the screen.
     */
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                activity.viewModel.voiceSettingsFlow.collect { settings ->
                    activity.isUpdatingUi = true

                    activity.viewBinding.rowSportBroadcast.setChecked(settings.sportBroadcast)
                    activity.viewBinding.rowCountdown.setChecked(settings.countdown)
                    activity.viewBinding.rowMileageBroadcast.setChecked(settings.mileageBroadcast)
                    activity.viewBinding.sliderVoiceVolume.progress = settings.volume

                    activity.viewBinding.speakerNameText.setText(settings.speaker.displayNameRes)
                    VoiceManager.setTtsVoice(settings.speaker.speaker, "fireredtts-1.0")

                    // Every dependent row reuses this value. With sportBroadcast off, the
                    // countdown, mileage, three optional rows, speaker row and volume slider are
                    // all hidden, whatever their own conditions.
                    val visibility = if (settings.sportBroadcast) View.VISIBLE else View.GONE
                    activity.viewBinding.rowCountdown.visibility = visibility
                    activity.viewBinding.rowMileageBroadcast.visibility = if (LanguageHelper.isChineseLocale()) visibility else View.GONE

                    listOf(
                        activity.viewBinding.rowStateAwareness to settings.stateAwareness,
                        activity.viewBinding.rowPoiInfo to settings.poiInfo,
                        activity.viewBinding.rowRunningKnowledge to settings.runningKnowledge
                    ).forEach { (item, setting) ->
                        val config = setting.config
                        // A blank or whitespace-only name becomes null. That gives an empty title
                        // and also hides the row below. For example, a name of "  " makes the row
                        // GONE even when the config is enabled.
                        val title = config?.getName()?.trim()?.takeIf { it.isNotEmpty() }
                        item.setTitle(title.orEmpty())
                        // Comparing with true makes a null isBroadcastEnabled show as unchecked.
                        item.setChecked(setting.isBroadcastEnabled == true)
                        item.visibility = if (LanguageHelper.isChineseLocale() && config?.getEnabled() == true && title != null) visibility else View.GONE
                    }

                    val isChinese = LanguageHelper.isChineseLocale()
                    val voiceTypeEnabled: Boolean = ConfigHolder.instance.getValue(
                        false,
                        "broadcast_voice_type_enable",
                        BooleanTypeTokenB().type
                    )
                    val isActionVoiceTypeEnable = isChinese && voiceTypeEnabled
                    activity.viewBinding.rowSpeaker.visibility = if (isActionVoiceTypeEnable) visibility else View.GONE
                    // isPreviewing is a latch that this collector sets but never clears. After the
                    // first impression is tracked, later emissions skip tracking.
                    if (isActionVoiceTypeEnable && settings.sportBroadcast && !activity.isPreviewing) {
                        activity.isPreviewing = true

                        EventTracker.trackSpeaker(
                            109901,
                            "run_setting_page_ck",
                            "setting_voice_pack_exposure",
                            settings.speaker,
                            EventType.IMPRESSION,
                            0
                        )

                    }
                    activity.viewBinding.sliderVoiceVolume.visibility = visibility

                    activity.isUpdatingUi = false
                }
            }

            launch {
                activity.viewModel.freeRunFlow.collect { freeRun ->
                    activity.bindSettings(freeRun)
                }
            }

            launch {
                activity.viewModel.selectedVoiceFlow.collect { selectedVoice ->
                    selectedVoice?.let { voice ->
                        val map = voice.allStepFrequencys?.associate { freq ->
                            freq.value to freq.desc
                        } ?: emptyMap()

                        // An empty or missing step-frequency list keeps the slider's earlier
                        // descriptions instead of clearing them. Under associate, duplicate values
                        // keep the last desc.
                        if (map.isNotEmpty()) {
                            activity.viewBinding.sliderMetronomeFrequency.frequencyDescriptions = map
                        }

                        // Rebinds using the current run-mode value so the settings reflect the
                        // newly selected voice. A null selected voice skips both steps.
                        activity.bindSettings(activity.viewModel.freeRunFlow.value)
                    }
                }
            }

            launch {
                activity.viewModel.freeRunEnabledFlow.collect { enabled ->
                    val visibility = if (enabled) View.VISIBLE else View.GONE
                    activity.viewBinding.metronomeHeader.visibility = visibility
                    activity.viewBinding.rowMetronome.visibility = visibility

                    // Only the disabled case touches the metronome. Enabling just shows the header
                    // and row.
                    if (!enabled) {
                        activity.metronome.exitRunningMode()
                        AppLog.logInfo("VoiceSettingsActivity", "updateMetronomeVisibility: metronome disabled by server config")
                    }
                }
            }
        }
    }
}
