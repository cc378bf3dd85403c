/*
 * Animator update listener that swaps the large container background and the PK icon to the
 * own-school or the other-school drawables. Only updates whose Float animated value is at least
 * 0.5 act, so the swap starts at the midpoint. Each later frame sets the same resources again.
 */
package app.pk.observers;

import android.animation.ValueAnimator;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.pk.PKRunGameFragment;
import kotlin.reflect.KProperty;

/** Once the animation is at least halfway, switches the container background and the PK icon to the own-school or other-school style. */
public final class PkSchoolSelectAnimator implements ValueAnimator.AnimatorUpdateListener {
    /**
     * True selects the own-school drawables, false the other-school ones.
     */
    public final boolean mySchool;
    public final PKRunGameFragment fragment;

    public PkSchoolSelectAnimator(PKRunGameFragment pKRunGameFragment, boolean z) {
        this.mySchool = z;
        this.fragment = pKRunGameFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects a Float animated value; an animator that gives other types would throw
        // ClassCastException here.
        if (((Float) valueAnimator.getAnimatedValue()).floatValue() >= 0.5f) {
            this.fragment.getBinding().ivBackgroundDecoration.setBackgroundResource(this.mySchool ? R.drawable.bg_my_school_select_big_container : R.drawable.bg_pk_school_select_big_container);
            this.fragment.getBinding().ivPkIcon.setBackgroundResource(this.mySchool ? R.drawable.icon_my_school_pk : R.drawable.icon_other_school_pk);
        }
    }
}
