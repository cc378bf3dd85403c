/*
 * Foreground listener that turns the LongLink DNS flag off while the app is in the foreground and
 * on in the background; on entering the foreground it schedules one delayed DNS refresh on the
 * shared Scheduler.
 */
package app.network4;

import app.log.AppLog;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.utils.LongLinkDNS;

import java.util.concurrent.TimeUnit;

/**
 * 回到前台时延迟启动DNS任务
 */
public final class ForegroundDnsTrigger implements ForegroundListeners.ForegroundListener {

    @Override
    public final void onForegroundChanged(boolean isForeground) {
        LongLinkDNS.enabled = !isForeground;

        // The null check stops a second schedule while refreshFuture is set; this class never
        // clears it, so another foreground event schedules again only after refreshFuture is reset
        // to null.
        if (isForeground && LongLinkDNS.refreshFuture == null) {
            AppLog.logInfo(
                    "LongLink/".concat("LongLinkDNS"),
                    "app in foreground start dns task, after " + GlobalContext.INSTANCE.getDnsDelayTime());
            LongLinkDNS.refreshFuture = Scheduler.scheduler.schedule(
                    LongLinkDNS.refreshTask,
                    GlobalContext.INSTANCE.getDnsDelayTime(),
                    TimeUnit.MILLISECONDS
            );
        }
    }

}
