/*
 * Before each frame is drawn, checks which of three feature switch rows (state awareness, POI
 * info, running knowledge) is on screen and sends a feature event with that switch's checked
 * state. The activity's impression tracker is shared across passes, and its observers set holds
 * the sections already reported, so repeated draw passes add no duplicate events.
 */
package app.voice.settings;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.speech.EventTracker;
import app.speech.SessionState;
import kotlin.Pair;
import app.voice2.FreeRunSection;
import kotlin.collections.CollectionsKt;
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity;
import com.dorbevo.sigma.voice.ui.view.SwitchRowView;

import java.util.List;

public final class VisibleSwitchReporter implements ViewTreeObserver.OnPreDrawListener {
    public final VoiceSettingsActivity this$0;

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        VoiceSettingsActivity voiceSettingsActivity = this.this$0;
        // Nothing is checked while the activity is updating its UI or lacks window focus, so rows
        // seen at those moments are not counted yet.
        if (!voiceSettingsActivity.isUpdatingUi && voiceSettingsActivity.hasWindowFocus()) {
            Pair[] trackedSwitches = new Pair[3];
            trackedSwitches[0] = new Pair<>(FreeRunSection.STATE_AWARENESS, voiceSettingsActivity.getViewBinding().rowStateAwareness);
            trackedSwitches[1] = new Pair<>(FreeRunSection.POI_INFO, voiceSettingsActivity.getViewBinding().rowPoiInfo);
            trackedSwitches[2] = new Pair<>(FreeRunSection.RUNNING_KNOWLEDGE, voiceSettingsActivity.getViewBinding().rowRunningKnowledge);
            for (Pair pair : CollectionsKt.listOf(trackedSwitches)) {
                FreeRunSection section = (FreeRunSection) pair.getFirst();
                SwitchRowView switchRow = (SwitchRowView) pair.getSecond();
                Rect visibleRect = new Rect();
                // A row counts only if it and its ancestors are shown, its alpha is above zero,
                // and part of it lies on screen with a non-empty rectangle; a laid-out row at
                // alpha 0.0 fails.
                boolean isVisible = switchRow.isShown() && switchRow.getAlpha() > 0.0f && switchRow.getGlobalVisibleRect(visibleRect) && !visibleRect.isEmpty();
                SessionState impressionState = voiceSettingsActivity.getImpressionTracker();
                // Each section is reported once, the first time its switch is actually visible.
                if (impressionState.changed && isVisible && impressionState.observers.add(section)) {
                    EventTracker.trackFeature(section, switchRow.getSwitch().isChecked(), true);
                }
            }
        }
        // Returning true lets the frame draw, because the listener only observes.
        return true;
    }

    public VisibleSwitchReporter(VoiceSettingsActivity voiceSettingsActivity) {
        this.this$0 = voiceSettingsActivity;
    }
}
