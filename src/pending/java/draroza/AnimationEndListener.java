package draroza;

import app.calendar.ui.ActionWrapper;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Only the end of an animation triggers the callback; onAnimationStart does nothing.
 */
public final class AnimationEndListener implements com.amap.api.maps.model.animation.Animation.AnimationListener {

    public final Function0<Unit> callback;

    public AnimationEndListener(ActionWrapper callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        this.callback.invoke();
    }
}
