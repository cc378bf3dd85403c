/*
 * Routes changes to the voice settings switches into the activity's view model and click tracking.
 * The broadcast, countdown, mileage and metronome rows each launch their change in viewModelScope
 * and record a click carrying the new state. The three free-run rows only call onFreeRunChanged
 * with their section and send no tracking event.
 */
package app.voice.settings

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.speech.EventTracker
import app.speech.CountdownChanged
import app.speech.MetronomeChanged
import app.speech.MileageBroadcastChanged
import app.speech.SportBroadcastChanged
import app.speech.IntStatusSetter
import app.speech.StatusIntSetter
import app.run.coroutine.NoteStatusCopier
import app.voice2.FreeRunSection
import com.dorbevo.sigma.run.databinding.FragmentVoiceSettingsBinding
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity
import kotlinx.coroutines.launch

class VoiceSwitchListener(
    private val activity: VoiceSettingsActivity,
    private val binding: FragmentVoiceSettingsBinding
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Switch changes made by the activity itself are ignored.
        if (activity.isUpdatingUi) return

        val tracker = EventTracker.instance
        // buttonView is compared with each row's switch in turn. A button that matches none of
        // them changes nothing.
        when (buttonView) {
            binding.rowSportBroadcast.getSwitch() -> {
                val viewModel = activity.viewModel
                // The update runs in the view model's scope, so it can outlive this callback. The
                // click below is tracked at once, without waiting for the update to finish.
                viewModel.viewModelScope.launch { SportBroadcastChanged(viewModel, isChecked) }
                // The new state is sent as 1 for on and 0 for off. The second argument is a fixed
                // value for each row and is 0 here.
                EventTracker.trackClick(tracker, "running__running__broadcast", StatusIntSetter(if (isChecked) 1 else 0, 0))
            }
            binding.rowCountdown.getSwitch() -> {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch { CountdownChanged(viewModel, isChecked) }
                EventTracker.trackClick(tracker, "running__pre_countdown", IntStatusSetter(if (isChecked) 1 else 0))
            }
            binding.rowMileageBroadcast.getSwitch() -> {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch { MileageBroadcastChanged(viewModel, isChecked) }
                // This row uses a NoteStatusCopier instead of a StatusIntSetter, with 1 as its
                // fixed second argument.
                EventTracker.trackClick(tracker, "running_in_mileage_announce", NoteStatusCopier(if (isChecked) 1 else 0, 1))
            }
            // The free-run sections go straight to the view model with their FreeRunSection key.
            // No coroutine is launched here and no click is tracked.
            binding.rowStateAwareness.getSwitch() -> activity.viewModel.onFreeRunChanged(FreeRunSection.STATE_AWARENESS, isChecked)
            binding.rowPoiInfo.getSwitch() -> activity.viewModel.onFreeRunChanged(FreeRunSection.POI_INFO, isChecked)
            binding.rowRunningKnowledge.getSwitch() -> activity.viewModel.onFreeRunChanged(FreeRunSection.RUNNING_KNOWLEDGE, isChecked)
            binding.rowMetronome.getSwitch() -> {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch { MetronomeChanged(viewModel, isChecked) }
                // The metronome click passes 1 as the fixed second argument, where the sport
                // broadcast row passes 0.
                EventTracker.trackClick(tracker, "running__beat", StatusIntSetter(if (isChecked) 1 else 0, 1))
            }
        }
    }
}
