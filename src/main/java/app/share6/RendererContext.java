package app.share6;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;

/**
 * Holds the share callback that DispatchRunnable and ShareErrorNotifier read when they run; null means no one is notified.
 */
public final class RendererContext {
    public XhsShareCallback callback;
}
