package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The share dialog's handler on the main looper, built on first use through the dialog's lazy
 * (ShareDialog.getLazyViewModel).
 */
public final class ShareHandler extends Handler {

    public ShareHandler() {
        super(Looper.getMainLooper());
    }
}
