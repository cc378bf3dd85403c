/*
 * Shared element callback for RunningNotePublishFragment. At transition start, it saves the
 * title's current pixel text size and sets the title to 34 sp, converted to whole pixels. At the
 * end of the transition, it restores the saved size.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.SharedElementCallback;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.reflect.KProperty;

// Left out: FragmentRunningNotePublishBinding has no titleView; RunningNotePublishFragment.kt sets its own SharedElementCallback.
public final class TextSizeSharedElementCallback extends SharedElementCallback {
    /**
     * -1 means no size has been saved yet, so onSharedElementEnd without a prior start leaves the
     * title alone.
     */
    public float textSize = -1f;

    public final RunningNotePublishFragment fragment;

    public TextSizeSharedElementCallback(RunningNotePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
        TextView titleView = fragment.getViewBinding20().titleView;
        textSize = titleView.getTextSize();

        // Uses the system resources' scaledDensity, not the fragment's own context.
        float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel. For example, with scaledDensity 3.0, 34 × 3.0 + 0.5 =
        // 102.5, which casts to 102 px.
        int targetSize = (int) (34.0f * density + 0.5f);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value is applied as raw pixels, the same
        // unit getTextSize returns.
        titleView.setTextSize(0, (float) targetSize);
    }

    @Override
    public final void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
        if (textSize > 0.0f) {
            fragment.getViewBinding20().titleView.setTextSize(0, textSize);
        }
    }
}
