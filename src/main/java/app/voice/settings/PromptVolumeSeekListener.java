/*
 * Forwards the prompt-volume slider to the settings screen. User-driven changes launch
 * VoiceVolumeChanged on the view model's scope. On release, a click event is recorded with the
 * final progress, and then a volume preview plays through VoiceManager unless a run is active.
 * Touch start does nothing.
 */
package app.voice.settings;

import android.widget.SeekBar;

import androidx.lifecycle.ViewModelKt;

import app.chat.midautumn.BlockIndexFunction;
import app.coroutines.CoroutineLauncher;
import app.log.AppLog;
import app.speech.EventTracker;
import app.speech.VoiceVolumeChangedKt;
import app.voice3.VoiceManager;
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity;
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel;

public final class PromptVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VoiceSettingsActivity this$0;

    public PromptVolumeSeekListener(VoiceSettingsActivity voiceSettingsActivity) {
        this.this$0 = voiceSettingsActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; programmatic progress updates are dropped so they don't
        // loop back into the view model.
        if (fromUser) {
            VoiceSettingsViewModel model = this.this$0.getViewModel();
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(model), null, null, (scope, continuation) -> VoiceVolumeChangedKt.VoiceVolumeChanged(model, progress, continuation), 3);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // A null bar ends the call before any event is tracked or any preview is played.
        if (seekBar == null) {
            return;
        }
        int progress = seekBar.getProgress();
        EventTracker.trackClick(EventTracker.instance, "running__prompt_volume", new BlockIndexFunction(progress, 2));
        int previewProgress = seekBar.getProgress();
        // No preview while a run is actively in progress.
        if (VoiceManager.isRunning && !VoiceManager.isPaused) {
            AppLog.logDebug("VoiceSettingsActivity",
                    "playVolumePreview: skip preview during active running, progress=" + previewProgress);
        } else {
            VoiceManager.playPreview(previewProgress, this.this$0);
            AppLog.logDebug("VoiceSettingsActivity", "playVolumePreview: progress=" + previewProgress);
        }
    }
}
