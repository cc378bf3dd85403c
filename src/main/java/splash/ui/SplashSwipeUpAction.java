package splash.ui;

import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer;

import kotlin.Unit;


import kotlin.jvm.functions.Function1;

/**
 * Runs on a swipe up; it follows the background tap but reports "swipe_up" and finishes with
 * swipeUpDeeplink instead of deeplink.
 */
public final class SplashSwipeUpAction implements kotlin.jvm.functions.Function0 {
    public final StaticImageRenderer.AccurateCountDown countDown;
    public final SplashCallback callback;
    public final Function1 onFinish;
    public final RenderMaterial material;

    public SplashSwipeUpAction(StaticImageRenderer.AccurateCountDown countDown, SplashCallback callback, Function1 onFinish, RenderMaterial material) {
        this.countDown = countDown;
        this.callback = callback;
        this.onFinish = onFinish;
        this.material = material;
    }

    @Override
    public final Object invoke() {
        countDown.cancel();
        callback.onTap("swipe_up");
        String swipeLink = material.getSwipeUpDeeplink();
        onFinish.invoke(swipeLink);
        return Unit.INSTANCE;
    }
}
