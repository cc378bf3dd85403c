/*
 * Runnable for a view callback: mode 0 refreshes the view's LCP finish time, and any other mode
 * slides the view in from below.
 */
package com.facebook.react.uimanager.monitor;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import shoe.edit.TranslationResetListener;

public final class ViewUpdateRunnable implements Runnable {
    public final int mode;
    public final View view;

    public ViewUpdateRunnable(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ReactLCPMonitorManager.updateFinishTime(this.view);
                return;
            default:
                // Views not yet laid out (height 0) do not animate.
                final View view = this.view;
                Integer num = view.getHeight();
                num = num.intValue() > 0 ? num : null;
                if (num != null) {
                    // Starts one full height below its place and eases back to 0 over 260 ms with
                    // a TranslationResetListener on the view.
                    view.setTranslationY(num.intValue());
                    view.animate()
                            .translationY(0.0f)
                            .setDuration(260)
                            .setInterpolator(new DecelerateInterpolator(1.5f))
                            .setListener(new TranslationResetListener(view))
                            .start();
                }
                return;
        }
    }
}
