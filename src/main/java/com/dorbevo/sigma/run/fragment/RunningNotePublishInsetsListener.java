/*
 * Keeps the publish button clear of the navigation bar by recomputing its bottom margin each time
 * window insets arrive, and passes the insets on unchanged.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.log.AppLog;
import app.util.CommonUtils;
import kotlin.reflect.KProperty;

public final class RunningNotePublishInsetsListener implements OnApplyWindowInsetsListener {
    public final RunningNotePublishFragment fragment;

    public RunningNotePublishInsetsListener(RunningNotePublishFragment runningNotePublishFragment) {
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        AppLog.logDebug(this.fragment.getLogTag(), "WindowInsets 回调 - 导航栏高度=" + i + " px");
        View publishBtn = this.fragment.getViewBinding20().tvPublishNote;
        ViewGroup.LayoutParams layoutParams = publishBtn.getLayoutParams();
        ViewGroup.MarginLayoutParams params;
        // If the layout params carry no margins, the button is left untouched and only the log
        // above is written.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (params != null) {
            // 10dp above a visible navigation bar, 25dp otherwise
            params.bottomMargin = (int) ((i > 0 ? 10 : 25) * this.fragment.getResources().getDisplayMetrics().density + 0.5F) + i;
            // Assigning the params again makes the view pick up the new margin.
            publishBtn.setLayoutParams(params);
            String str = this.fragment.getLogTag();
            CommonUtils.logMessage("发布按钮 bottomMargin 已更新 = ", params.bottomMargin, " px", str);
        }
        return windowInsetsCompat;
    }
}
