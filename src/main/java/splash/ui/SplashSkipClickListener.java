/*
 * Handles the skip button: it stops the countdown, reports onSkip, and finishes through onFinish
 * with null, so unlike a background tap no deeplink is passed on.
 */
package splash.ui;

import android.view.View;

import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer;


import kotlin.jvm.functions.Function1;

public final class SplashSkipClickListener implements View.OnClickListener {
    public final StaticImageRenderer.AccurateCountDown countDown;
    public final SplashCallback callback;
    public final Function1 onFinish;

    public SplashSkipClickListener(StaticImageRenderer.AccurateCountDown countDown, SplashCallback callback, Function1 onFinish) {
        this.countDown = countDown;
        this.callback = callback;
        this.onFinish = onFinish;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        countDown.cancel();
        callback.onSkip();
        // onFinish gets null in place of a link.
        onFinish.invoke(null);
    }
}
