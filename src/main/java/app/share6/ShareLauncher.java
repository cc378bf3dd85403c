package app.share6;

import com.lorvodex.xhssharesdk.core.XhsShareActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the xhs share hand-off activity weakly; its Callback hands a shared file to that activity while it is alive.
 */
public final class ShareLauncher {
    public final WeakReference<XhsShareActivity> activityRef;

    public ShareLauncher(XhsShareActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static final class Callback {
        public final ShareLauncher holder;

        public Callback(ShareLauncher holder) {
            this.holder = holder;
        }
    }
}
