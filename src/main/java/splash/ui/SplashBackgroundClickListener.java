/*
 * Handles a tap on the splash background: it cancels the countdown, reports the tap to the
 * callback with the trigger "bg", then finishes through onFinish with the material's deeplink.
 */
package splash.ui;

import android.view.View;

import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer;


import kotlin.jvm.functions.Function1;

public final class SplashBackgroundClickListener implements View.OnClickListener {
    public final RenderMaterial material;
    public final StaticImageRenderer.AccurateCountDown countDown;
    public final SplashCallback callback;
    public final Function1 onFinish;

    public SplashBackgroundClickListener(StaticImageRenderer.AccurateCountDown countDown, SplashCallback callback, Function1 onFinish, RenderMaterial material) {
        this.countDown = countDown;
        this.callback = callback;
        this.onFinish = onFinish;
        this.material = material;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cancelling first stops the countdown before this tap finishes the splash.
        countDown.cancel();
        callback.onTap("bg");
        onFinish.invoke(material.getDeeplink());
    }
}
