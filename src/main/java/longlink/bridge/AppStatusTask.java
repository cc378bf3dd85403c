/*
 * Runnable that passes a fixed foreground flag to LongLink.appStatusChange, so a status change can
 * be queued and run later.
 */
package longlink.bridge;

import com.lorvodex.longlink.LongLink;

public final class AppStatusTask implements Runnable {
    public final boolean isForeground;

    public AppStatusTask(boolean isForeground) {
        this.isForeground = isForeground;
    }

    @Override
    public final void run() {
        LongLink.INSTANCE.appStatusChange(isForeground);
    }
}
