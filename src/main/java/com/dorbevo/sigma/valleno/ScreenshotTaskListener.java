/*
 * Connects screenshot events to GlobalScreenshotTaskManager: each received list of page arguments
 * is queued under a fixed source label, while login state changes are only logged.
 */
package com.dorbevo.sigma.valleno;

import android.os.Handler;

import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs;

import app.connect.LoginListener;
import app.log.AppLog;

import java.util.List;

public final class ScreenshotTaskListener implements ScreenshotEventManager.ScreenshotEventListener {
    @Override
    public final void onEventsReceived(List<ValleNoPageArgs> events) {
        GlobalScreenshotTaskManager.enqueueEvents("推送", events);
    }

    @Override
    public final void onEvent(LoginListener.LoginState loginState) {
        AppLog.logDebug("GlobalScreenshotTaskManager", "长链连接状态: " + loginState);
    }
}
