/*
 * Runnable that plays a named animation on the root container of a translucent React activity. run
 * loads the resource that getAnimationRes picks for animName with a false flag and overrides its
 * duration with the stored value. It starts the animation on the root view when there is one, then
 * attaches a TranslucentAnimationListener bound to the same activity.
 */
package app.reactnative3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvodex.xhsreactnative.ui.XhsReactTranslucentActivity;

public final class AnimationStarter implements Runnable {
    public final XhsReactTranslucentActivity activity;
    public final String animName;
    public final long duration;

    public AnimationStarter(
            XhsReactTranslucentActivity activity, String animName, long duration) {
        this.activity = activity;
        this.animName = animName;
        this.duration = duration;
    }

    @Override
    public void run() {
        XhsReactTranslucentActivity activity = this.activity;
        Animation animation = AnimationUtils.loadAnimation(activity, XhsReactTranslucentActivity.getAnimationRes(animName, false));
        animation.setDuration(duration);
        View view = activity.getRootContainer();
        if (view != null) {
            view.startAnimation(animation);
        }
        // The listener is attached after startAnimation and is set even when there is no root
        // view, in which case no animation runs.
        animation.setAnimationListener(new XhsReactTranslucentActivity.TranslucentAnimationListener(activity));
    }
}
