/*
 * Reacts to account changes for push. On logout, when a token is stored and push is registered, a
 * RegTokenTask is dispatched on the long-IO pool; login is only logged.
 */
package push;

import app.account.AccountObserver;

import android.text.TextUtils;

import app.batman.RegTokenTask;

import app.log.AppLog;

import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.ThreadPoolManager;

import task4.TaskPriority;

public final class PushAccountListener implements AccountObserver.Listener {
    @Override
    public final void onLogout() {
        if (!TextUtils.isEmpty(PushState.token) && PushState.registered) {
            AppLog.logDebug("pushManager", "unRegisterToken");
            // Runs off the calling thread at normal priority.
            LightThreadPoolExecutor.dispatch(
                    ThreadPoolManager.longIoPool,
                    new RegTokenTask(),
                    TaskPriority.NORMAL,
                    true
            );
        }
    }

    @Override
    public final void onLogin() {
        AppLog.logDebug("pushManager", "onLogin");
    }
}
