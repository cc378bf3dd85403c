/*
 * Puts a view's vertical offset back to 0 when its animation ends or is cancelled, so it returns
 * to its layout position either way.
 */
package shoe.edit;

import android.animation.Animator;
import android.view.View;

public final class TranslationResetListener implements Animator.AnimatorListener {
    public final View view;

    public TranslationResetListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancelled animation can stop midway, so the offset is reset here too.
        this.view.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.view.setTranslationY(0.0f);
    }
}
