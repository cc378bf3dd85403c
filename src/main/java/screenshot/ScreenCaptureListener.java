/*
 * Forwards each system screen-capture notice to the main thread as a listener dispatch with a null
 * path.
 */
package screenshot;

import android.app.Activity;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
    @Override
    public final void onScreenCaptured() {
        ScreenshotWatcher.mainHandler.post(new ScreenshotTask(null, 0));
    }
}
