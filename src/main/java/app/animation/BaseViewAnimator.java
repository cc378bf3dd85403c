/*
 * Base for view animations: a subclass fills the shared AnimatorSet in initView, and start resets
 * the view's transform, calls initView, applies the duration and starts the set. An optional
 * AnimationListener receives the set's start, repeat, end and cancel events. The wrapper that
 * forwards them is attached at most once per instance, on the first start that finds a listener
 * assigned.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class BaseViewAnimator {


    /**
     * Created once per instance and reused by every start call.
     */
    public final AnimatorSet animatorSet = new AnimatorSet();
    public DisplayMetrics displayMetrics;
    /**
     * Milliseconds, applied to the whole set on each start; the default is 500.
     */
    public long duration = 500;
    public abstract void initView(View view);
    public AnimationListener listener = null;
    /**
     * Stops a second wrapper listener from being added when start runs again. A listener assigned
     * or replaced later is still reached, because the wrapper reads the field on every event.
     */
    private boolean listenerAdded = false;

    public interface AnimationListener {
        
        
        void onAnimationEnd();
        
        void onAnimationStart();
        
        void onAnimationCancel();
        
        void onAnimationRepeat2();
    }

    /**
     * Sets alpha and scale back to 1 and translations and rotations back to 0, so each run begins
     * from the untransformed state. Does nothing for a null view or one with no context.
     */
    public static void resetView(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }

        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);

    }

    public final void start(View view) {
        if(view != null  && view.getContext() != null){

            displayMetrics = view.getContext().getResources().getDisplayMetrics();
            // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the view's measured width
            // and height are set to its wanted size before initView runs.
            view.measure(0, 0);
            view.getMeasuredHeight();
            view.getMeasuredWidth();

            // The reset comes before initView so the subclass builds its animators from the base
            // state, not from where a previous run stopped.
            resetView(view);
            initView(view);
            animatorSet.setDuration(duration);

            if (listener != null && !listenerAdded) {
                listenerAdded = true;
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The listener is read again on each event, so setting it to null later
                        // silences the callbacks without removing the wrapper.
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat2();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel();
                        }
                    }
                });
            }

            animatorSet.start();
        }
    }
}
