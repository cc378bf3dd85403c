/*
 * Watches the splash dialog for a fast upward fling. On such a fling it halts the countdown shared
 * with CountdownTicker, starts capturing a share image of the layout for the current SplashInfo,
 * and reports the splash event. Other flings return false and are not consumed.
 */
package com.dorbevo.sigma.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.school.dto.SplashInfo;
import kotlin.jvm.functions.Function2;
import app.lambdas.LambdaDispatcher;
import app.log.AppLog;
import app.splash.SplashManager;

public final class SplashSwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final AppCompatActivity activity;
    public final ConstraintLayout layout;
    public final AlertDialog dialog;
    public final SplashDialogHelper.AccurateCountDown callback;
    public final SplashInfo state;
    public final Function2 onError;

    public SplashSwipeListener(AppCompatActivity activity, ConstraintLayout layout, AlertDialog dialog, SplashDialogHelper.AccurateCountDown callback, SplashInfo state, Function2 onError) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
        this.callback = callback;
        this.state = state;
        this.onError = onError;
    }

    // ==================== 手势监听器（支持上滑）====================
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true for the down event is what lets GestureDetector go on to deliver onFling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // Negative Y velocity means upward on Android, so only upward flings faster than 300
        // pixels per second count.
        if (velocityY < -300) {
            try {
                // 停止倒计时后处理上滑
                callback.running = true;
                // Setting running makes any tick that still runs return early, and clearing the
                // handler drops pending ticks, so onFinish cannot fire during the capture.
                callback.handler.removeCallbacksAndMessages(null);
                // The error callback and the dialog are wrapped in a LambdaDispatcher that is
                // passed as the capture's function argument.
                SplashDialogHelper.INSTANCE.captureShareImage(activity, layout, state, (kotlin.jvm.functions.Function1) new LambdaDispatcher(13, onError, dialog));
                SplashManager.reportSplashEvent(1, SplashManager.isTopRankingSplash(state));
            } catch (Exception e) {
                // A failure is logged and the fling is still consumed; the countdown stays stopped
                // because running was already set.
                AppLog.logError("SplashDialogHelper", "上滑处理失败: " + e.getMessage(), e);
            }
            return true;
        }
        return false;
    }
}
