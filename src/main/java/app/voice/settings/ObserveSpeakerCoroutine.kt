/*
 * Keeps the speaker settings screen in step with the repository's voice prompt settings while the
 * screen is at least started. Each emission of the voicePrompt flow goes to SpeakerStateCollector,
 * which stores it on the activity, refreshes the checkmarks and sends the exposure event once.
 */
package app.voice.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.zalnoren.proto.EventType
import app.speech.EventTracker
import app.voice2.VoicePromptSettings
import com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SpeakerSettingsActivity.observeSpeaker() {
    // Collection stops below STARTED and resumes with a new collector, but exposureTracked stays
    // on the activity, so a restart does not resend the event.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        repository.voicePrompt.collect(SpeakerStateCollector(this@observeSpeaker))
    }
}

internal class SpeakerStateCollector(
    private val activity: SpeakerSettingsActivity
) : FlowCollector<VoicePromptSettings> {
    override suspend fun emit(value: VoicePromptSettings) {
        activity.settings = value
        activity.updateCheckmarks(value.speaker)
        // The page exposure is reported only for the first emitted settings.
        if (!activity.exposureTracked) {
            activity.exposureTracked = true
            EventTracker.trackSpeaker(
                109907,
                "run_voice_pack_page",
                "voice_pack_page_exposure",
                value.speaker,
                EventType.IMPRESSION,
                0
            )
        }
    }
}
