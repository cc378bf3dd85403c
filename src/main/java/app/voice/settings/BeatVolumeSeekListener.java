/*
 * Forwards the beat-volume slider to the settings screen. Each user drag step launches
 * BeatVolumeChanged on the view model's scope. Releasing the thumb records a click event with the
 * final progress and plays a metronome preview at that level. Touch start does nothing.
 */
package app.voice.settings;

import android.widget.SeekBar;

import androidx.lifecycle.ViewModelKt;

import app.coroutines.CoroutineLauncher;
import app.speech.BeatVolumeChangedKt;
import app.speech.EventTracker;
import app.voice2.MetronomeSettings;
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity;
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel;
import account.bind.StateUpdater;

public final class BeatVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VoiceSettingsActivity this$0;

    public BeatVolumeSeekListener(VoiceSettingsActivity voiceSettingsActivity) {
        this.this$0 = voiceSettingsActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code rather than by the user is ignored, so updating the slider from
        // state never sends the value back to the view model.
        if (fromUser) {
            VoiceSettingsViewModel model = this.this$0.getViewModel();
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(model), null, null, (scope, continuation) -> BeatVolumeChangedKt.BeatVolumeChanged(model, progress, continuation), 3);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        int progress = seekBar.getProgress();
        EventTracker.trackClick(EventTracker.instance, "running__running__beat_volume", new StateUpdater(progress, 3));
        VoiceSettingsActivity voiceSettingsActivity = this.this$0;
        // The preview combines the frequency currently held in the view model's free-run flow with
        // the slider's progress at release.
        voiceSettingsActivity.playMetronomePreview(voiceSettingsActivity.getViewModel().getFreeRunFlow().getValue().frequency, seekBar.getProgress());
    }
}
