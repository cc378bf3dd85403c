/*
 * Runnable that sets the brightness of an activity window and then resolves the promise with the
 * value it set.
 */
package app.diagnostics;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;

public final class ScreenBrightnessRunnable implements Runnable {
    public final Activity activity;
    public final float brightness;
    public final Promise promise;

    public ScreenBrightnessRunnable(float brightness, Activity activity, Promise promise) {
        super();
        this.activity = activity;
        this.brightness = brightness;
        this.promise = promise;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        float f = this.brightness;
        Promise promise = this.promise;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // WindowManager brightness runs from 0 to 1, and a negative value means the system setting
        // is followed.
        attributes.screenBrightness = f;
        // The window only picks up the edited attributes when they are set back on it.
        activity.getWindow().setAttributes(attributes);
        promise.resolve(Float.valueOf(f));
    }
}
