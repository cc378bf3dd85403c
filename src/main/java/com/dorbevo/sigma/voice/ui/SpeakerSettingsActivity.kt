/*
 * Shows a two-row speaker picker that only stays open under a Chinese locale and otherwise
 * finishes at once. onCreate attaches the row listeners and collects the repository's voicePrompt
 * flow. Each emission overwrites the in-memory settings and redraws the checkmarks.
 * onSpeakerClicked switches the TTS voice, updates settings and checkmarks right away, saves in a
 * coroutine and reports events. A later flow emission re-syncs settings with what was saved.
 * updateCheckmarks is the one place where checkmark visibility is derived from a Speaker.
 */
package com.dorbevo.sigma.voice.ui

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentSpeakerSettingsBinding
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.launch
import app.connect2.ImportStateLambda
import broadcast.rule.Speaker
import app.voice2.VoicePromptSettings
import app.voice2.VoiceSettingsRepository
import app.voice3.VoiceManager
import app.locale.LanguageHelper
import app.speech.EventTracker
import app.zalnoren.proto.EventType
import app.lambdas.LambdaDispatcher

/**
 * 说话人选择页。
 */
class SpeakerSettingsActivity : BaseActivity(R.layout.fragment_speaker_settings) {

    // 页面信息
    override fun getPageName(): String = "speaker_settings_page"

    override fun getPageId(): String = "speaker_settings"

    override fun getPageIndex(): Int = 0

    private val viewBinding: FragmentSpeakerSettingsBinding by viewBinding(FragmentSpeakerSettingsBinding::bind)

    internal val repository by lazy { VoiceSettingsRepository.getInstance(applicationContext) }
    /**
     * In-memory copy of the saved prompt settings, replaced by every voicePrompt emission and by
     * copy() on click; read for the previous speaker and for the preview volume.
     */
    internal var settings = VoicePromptSettings()
    // Set once the page exposure has been reported for the first emitted settings.
    internal var exposureTracked = false
    private var isSwitching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning right after finish() skips the engine init, the listeners and the flow
        // collection for non-Chinese locales.
        if (!LanguageHelper.isChineseLocale()) {
            finish()
            return
        }
        // Runs before any listener is attached, so it precedes every setTtsVoice or preview call
        // made from this page.
        VoiceManager.initForSettings(this)

        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.transparentBar()
        immersionBar.titleBar(viewBinding.toolbarLayout).init()

        viewBinding.btnBack.setOnClickListener { finish() }
        viewBinding.rowFemaleGentle.setOnClickListener { onSpeakerClicked(Speaker.FEMALE_GENTLE) }
        viewBinding.rowMaleCalm.setOnClickListener { onSpeakerClicked(Speaker.MALE_CALM) }

        // 同步已保存的设置
        lifecycleScope.launch {
            // The collection lives in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            repository.voicePrompt.collect { saved ->
                settings = saved
                updateCheckmarks(saved.speaker)
            }
        }
    }

    /** 用户切换音色：切换 TTS 音色、持久化并打点。 */
    fun onSpeakerClicked(speaker: Speaker) {
        // Captured before settings is replaced so the events can compare old and new; tapping the
        // already selected row gives previous == speaker and skips every change event.
        val previous = settings.speaker
        VoiceManager.setTtsVoice(speaker.speaker, "fireredtts-1.0")
        // Updated synchronously so the UI and later reads do not wait for the asynchronous save;
        // the next voicePrompt emission overwrites it with the stored value.
        settings = settings.copy(speaker = speaker)
        updateCheckmarks(speaker)
        // 持久化（异步）
        lifecycleScope.launch {
            repository.updateSpeaker(speaker)
        }
        when {
            // With deferred playback pending, no preview is played and a real change reports two
            // events; otherwise the preview sound and its event fire on every tap, even a repeat
            // of the same speaker.
            VoiceManager.hasDeferredPlayback -> {
                if (previous != speaker) {
                    EventTracker.track(
                        109912,
                        "run_voice_pack_page",
                        "voice_pack_change_success",
                        EventType.CLICK,
                        false,
                        LambdaDispatcher(14, previous, speaker)
                    )
                    EventTracker.track(
                        109917,
                        "run_voice_pack_page",
                        "voice_pack_change_during_run",
                        EventType.CLICK,
                        false,
                        ImportStateLambda(
                            2,
                            previous,
                            speaker,
                            u_2.b
                        )
                    )
                }
            }

            else -> {
                // copy() above only changed speaker, so this still uses the saved volume.
                VoiceManager.playPreviewFallbackSound(settings.volume, this)
                EventTracker.trackSpeaker(109909, "run_voice_pack_page", "voice_pack_preview_play", speaker, EventType.CLICK, 0)
                if (previous != speaker) {
                    EventTracker.track(
                        109912,
                        "run_voice_pack_page",
                        "voice_pack_change_success",
                        EventType.CLICK,
                        false,
                        LambdaDispatcher(14, previous, speaker)
                    )
                }
            }
        }
    }

    /**
     * isInvisible keeps each checkmark's layout space; a speaker matching neither constant hides
     * both.
     */
    fun updateCheckmarks(speaker: Speaker) {
        viewBinding.checkFemaleGentle.isInvisible = speaker != Speaker.FEMALE_GENTLE
        viewBinding.checkMaleCalm.isInvisible = speaker != Speaker.MALE_CALM
    }
}
