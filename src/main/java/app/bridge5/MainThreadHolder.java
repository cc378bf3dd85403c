/*
 * Holds a Handler bound to the main looper, so any work posted to it runs on the UI thread.
 */
package app.bridge5;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
