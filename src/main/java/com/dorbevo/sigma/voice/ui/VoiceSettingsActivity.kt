/*
 * Hosts the voice prompt switches, the prompt volume slider, the speaker entry and the metronome
 * controls. onCreate initialises the voice engine, binds the lazily created MetronomePlayer to the
 * settings repository and attaches the listeners. It then launches a coroutine that keeps the rows
 * in step with saved state. bindSettings writes MetronomeSettings into the views, and
 * playMetronomePreview starts or retunes the player. onStart and onStop switch
 * impressionTracker.changed and the pre-draw listener together, so both are active only while the
 * activity is started.
 */
package com.dorbevo.sigma.voice.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentVoiceSettingsBinding
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel
import com.bellanor.google.protobuf.u_2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.voice2.MetronomeSettings
import app.voice2.VoiceSettingsRepository
import app.recovery2.MultiStepAction
import app.voice3.MetronomePlayer
import app.voice3.VoiceManager
import app.pk.observers.StateActionHandler
import app.voice.settings.BeatVolumeSeekListener
import app.voice.settings.ObserveStateCoroutine
import app.voice.settings.PromptVolumeSeekListener
import app.voice.settings.VisibleSwitchReporter
import app.voice.settings.VoiceSwitchListener
import app.speech.EventTracker
import app.speech.SessionState
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.selection.TaskRunnable

/**
 * Voice broadcast and metronome settings screen.
 */
class VoiceSettingsActivity : BaseActivity(R.layout.fragment_voice_settings) {

    // 页面信息
    override fun getPageName(): String = "voice_settings_page"

    override fun getPageId(): String = "voice_settings"

    override fun getPageIndex(): Int = 0

    val viewBinding: FragmentVoiceSettingsBinding by viewBinding(FragmentVoiceSettingsBinding::bind)

    val viewModel: VoiceSettingsViewModel by viewModels()

    /**
     * changed is true only between onStart and onStop.
     */
    val impressionTracker: SessionState = SessionState()
    /**
     * Added to the root view tree in onStart and removed in onStop, so it gets pre-draw callbacks
     * only while started.
     */
    val preDrawListener: VisibleSwitchReporter = VisibleSwitchReporter(this)
    /**
     * True only while bindSettings is writing values into the views.
     */
    @JvmField var isUpdatingUi = false
    var isPreviewing = false


    /**
     * Created on first access; onCreate calls init on it, so it exists from then on.
     */
    val metronome: MetronomePlayer by lazy { MetronomePlayer(this) }
    /**
     * Traces one call: bpm goes through validateBpm and volume is clamped to 0..100 (130 becomes
     * 100, -5 becomes 0). A running player is retuned only if bpm changed and gets no timer.
     * Otherwise an ongoing preview is retuned, or a new one starts, and in both cases
     * previewFuture is replaced by a new 3000 ms task, so each call restarts the window.
     */
    fun playMetronomePreview(bpm: Int, vol: Int) {
        val player = metronome
        val normalizedBpm = MetronomePlayer.validateBpm(bpm)
        val volume = vol.coerceIn(0, 100)
        // Compared before the assignment below; afterwards player.bpm always equals normalizedBpm,
        // which is what switchBpm receives.
        val bpmChanged = normalizedBpm != player.bpm
        player.bpm = normalizedBpm
        player.volume = volume
        if (player.running) {
            AppLog.logInfo("MetronomePlayer", "updateParams(running): bpm=$normalizedBpm vol=$volume")
            if (bpmChanged) {
                player.switchBpm(player.bpm)
            }
        } else {
            if (player.isPreviewing) {
                AppLog.logInfo("MetronomePlayer", "updateParams(previewing): bpm=$normalizedBpm vol=$volume")
                if (bpmChanged) {
                    player.switchBpm(player.bpm)
                }
            } else {
                AppLog.logInfo("MetronomePlayer", "updateParams(start preview): bpm=$normalizedBpm vol=$volume")
                // Flags are set before startPlayback so the player is already marked as previewing
                // and not stopping when playback begins.
                player.isPreviewing = true
                player.isStopping = false
                player.startPlayback(player.bpm)
            }
            // 试听 3 秒后自动结束
            player.cancelPreview()
            player.previewFuture =
                player.scheduler.schedule(TaskRunnable(player, 1), 3000L, TimeUnit.MILLISECONDS)
        }
        AppLog.logInfo("VoiceSettingsActivity", "playMetronomePreview: bpm=$bpm, vol=$vol")
    }

    fun bindSettings(settings: MetronomeSettings) {
        isUpdatingUi = true
        viewBinding.rowMetronome.setChecked(settings.metronomeEnabled)
        viewBinding.sliderBeatVolume.progress = settings.volume
        // A null flow value, a null recommendation or a value of 0 or less all fall back to 150.
        val recommendedBpm = (viewModel.selectedVoiceFlow.value)?.recommendStepFrequency
        val recommendedFrequency =
            if (recommendedBpm != null && recommendedBpm.value > 0) recommendedBpm.value else 150
        // 仅当保存的步频仍是默认值 150 时才采用推荐步频
        val effectiveBpm =
            if (settings.frequency != 150 || recommendedFrequency == 150) settings.frequency else recommendedFrequency
        // Examples: saved 150 with recommended 170 shows 170; saved 160 shows 160 whatever is
        // recommended; saved 150 with no recommendation shows 150.
        viewBinding.sliderMetronomeFrequency.frequency = effectiveBpm
        // Both metronome sliders follow the switch; GONE also removes their space from the layout.
        val visibility = if (settings.metronomeEnabled) View.VISIBLE else View.GONE
        viewBinding.sliderMetronomeFrequency.visibility = visibility
        viewBinding.sliderBeatVolume.visibility = visibility
        isUpdatingUi = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ensure TTS/audio engine is initialized when user opens this screen directly.
        VoiceManager.initForSettings(this)
        // Bind the metronome to the settings repository.
        metronome.init(VoiceSettingsRepository.getInstance(applicationContext))

        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.transparentBar()
        immersionBar.titleBar(viewBinding.toolbarLayout).init()

        viewBinding.btnBack.setOnClickListener { finish() }

        // Keep these rows out of the parent's saved-state dispatch.
        for (row in listOf(viewBinding.rowStateAwareness, viewBinding.rowPoiInfo, viewBinding.rowRunningKnowledge)) {
            row.isSaveFromParentEnabled = false
        }
        // One VoiceSwitchListener instance serves all seven switch rows, including rowMetronome
        // below.
        val onSwitchCheckedChange = VoiceSwitchListener(this, viewBinding)
        viewBinding.rowCountdown.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowSportBroadcast.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowMileageBroadcast.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowStateAwareness.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowPoiInfo.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowRunningKnowledge.setOnCheckedChangeListener(onSwitchCheckedChange)
        viewBinding.rowSpeaker.setOnClickListener {
            startActivity(Intent(this, SpeakerSettingsActivity::class.java))
        }
        viewBinding.sliderVoiceVolume.setOnSeekBarChangeListener(PromptVolumeSeekListener(this))

        viewBinding.rowMetronome.setOnCheckedChangeListener(onSwitchCheckedChange)
        // Wraps the handler in a lambda that returns Unit explicitly, to match the
        // onFrequencyChanged type.
        viewBinding.sliderMetronomeFrequency.onFrequencyChanged = StateActionHandler(this, 7).let { change -> { frequency: Int -> change(frequency); Unit } }
        viewBinding.sliderBeatVolume.setOnSeekBarChangeListener(BeatVolumeSeekListener(this))

        lifecycleScope.launch {
            // While started, binds the saved voice settings and the metronome's to their rows.
            ObserveStateCoroutine(this@VoiceSettingsActivity).run()
        }

        // 页面打点
        val pageStartTs = System.currentTimeMillis()
        EventTracker.track(
            null,
            "run_setting_page_ck",
            "running_page",
            EventType.IMPRESSION,
            true,
            MultiStepAction(u_2.b, System.currentTimeMillis() - pageStartTs, 2)
        )
    }

    override fun onStart() {
        super.onStart()
        // Set before the listener is added, matching onStop, which clears it.
        impressionTracker.changed = true
        viewBinding.root.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onStop() {
        impressionTracker.changed = false
        viewBinding.root.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        // Cleanup runs before super.onStop().
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
