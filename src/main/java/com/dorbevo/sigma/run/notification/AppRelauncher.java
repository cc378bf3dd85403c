/*
 * Restarts the app from its own launcher entry in a fresh task and logs the given reason with each
 * outcome. If the package has no launch intent, it logs an error and sends the in-app router to
 * the home route instead. A failure from startActivity is caught, held as a Kotlin Result failure
 * and logged with its message rather than thrown.
 */
package com.dorbevo.sigma.run.notification;

import app.log.AppLog;

import android.content.Context;
import android.content.Intent;
import app.router2.FlooRouter;

import java.util.Set;

public final class AppRelauncher {
    public static final AppRelauncher instance = new AppRelauncher();

    public static void relaunchApp(Context context, String str) {
        Object obj;
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package with no launcher activity yields null, and the method returns after the router
        // fallback.
        if (launchIntentForPackage == null) {
            AppLog.logError("RunAppRelauncher", "取不到 launcher Intent，降级跳首页 原因=".concat(str));
            Set<String> set = FlooRouter.INSTANCE.getRESERVED_KEYS();
            FlooRouter.INSTANCE.build("sigma://home").navigate(false);
            return;
        }
        // The new task is needed because context need not be an Activity.
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Any Throwable from startActivity ends as a Result failure, so callers never see it.
        try {
            context.startActivity(launchIntentForPackage);
            AppLog.logDebug("RunAppRelauncher", "已重新打开 App 原因=".concat(str));
            obj = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = obj instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) obj).exception : null;
        if (error != null) {
            AppLog.logError("RunAppRelauncher", "重新打开 App 失败 原因=" + str + ": " + error.getMessage(), error);
        }
    }
}
