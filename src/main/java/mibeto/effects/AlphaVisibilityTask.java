package mibeto.effects;

import android.view.View;

public final class AlphaVisibilityTask implements Runnable {

    public final View view;
    public final float alpha;

    @Override
    public final void run() {
        View v = this.view;
        float a = this.alpha;
        // Any state other than 0 (View.VISIBLE) is forced visible first. A view at alpha 0
        // therefore still counts as visible.
        if (v.getVisibility() != 0) {
            v.setVisibility(0);
        }
        v.setAlpha(a);
    }

    public AlphaVisibilityTask(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }
}
