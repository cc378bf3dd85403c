package push;

import account.AccountManager;

import android.text.TextUtils;

import app.batman.RegTokenTask;

import app.log.AppLog;

import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.ThreadPoolManager;

import task4.TaskPriority;

public final class PushAccountListener implements AccountManager.LoginListener {
    @Override
    public final void onLogout() {
        // Unregisters only when a token exists and registration happened; otherwise logout does
        // nothing here.
        if (!TextUtils.isEmpty(PushState.token) && PushState.registered) {
            AppLog.logDebug("pushManager", "unRegisterToken");
            // Dispatched to the long I/O pool so onLogout returns without waiting for the task.
            LightThreadPoolExecutor.dispatch(
                    ThreadPoolManager.longIoPool,
                    new RegTokenTask(),
                    TaskPriority.NORMAL,
                    true,
                    48
            );
        }
    }

    @Override
    public final void onLogin() {
        AppLog.logDebug("pushManager", "onLogin");
    }
}
