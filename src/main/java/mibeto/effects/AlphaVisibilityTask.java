package mibeto.effects;

import android.view.View;

public final class AlphaVisibilityTask implements Runnable {

    public final View view;
    public final float alpha;

    @Override
    public final void run() {
        View v = this.view;
        float a = this.alpha;
        // Any state other than VISIBLE is forced visible first. A view at alpha 0
        // therefore still counts as visible.
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
        v.setAlpha(a);
    }

    public AlphaVisibilityTask(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }
}
