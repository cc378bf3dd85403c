/*
 * Polls on the given Handler every 300 ms until DslPreviewDebugManager.playgroundDir is non-empty,
 * then writes it into the TextView behind a fixed prefix and stops rescheduling.
 */
package app.dsl.runner;

import android.os.Handler;
import android.widget.TextView;

import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

public final class DebugPreviewRunnable implements Runnable {
    public final TextView textView;
    public final Handler handler;

    public DebugPreviewRunnable(TextView textView, Handler handler) {
        this.textView = textView;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // An empty value posts this same runnable again, so it keeps running until a value
        // appears.
        if (DslPreviewDebugManager.playgroundDir.length() > 0) {
            this.textView.setText("链接码：" + DslPreviewDebugManager.playgroundDir);
            return;
        }
        // Poll again until the value becomes available
        this.handler.postDelayed(this, 300);
    }
}
