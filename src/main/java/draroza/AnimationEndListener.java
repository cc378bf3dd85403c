/*
 * Adapts a Kotlin no-argument function to AMap's marker animation listener: starts are ignored and
 * the function runs on every animation end.
 */
package draroza;

import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements com.amap.api.maps.model.animation.Animation.AnimationListener {

    public final Function0<?> callback;

    public AnimationEndListener(Function0<?> callback) {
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
