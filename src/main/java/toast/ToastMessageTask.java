/*
 * Runs on the main thread for each message and applies its mode, gravity and offsets to the shared
 * ToastManager state. It then inflates the toast layout and hands the view to ToastShowTask,
 * running that task directly on the main looper or posting it there otherwise. Text, click
 * listener and font are applied after ToastShowTask has run. This still comes before display,
 * because the window is only added after ToastShowTask's delay.
 */
package toast;

import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.R;

import app.font.FontLoader;

public final class ToastMessageTask implements Runnable {

    public final CharSequence $message;
    public final ToastMode $mode;
    public final View.OnClickListener clickListener;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;

    @Override
    public void run() {
        ToastManager.styleLocked = false;
        ToastManager.currentMode = this.$mode;
        ToastManager.gravity = gravity;
        ToastManager.xOffset = xOffset;
        ToastManager.yOffset = yOffset;
        // The inflated layout root is cast to TextView below, so the layout must have a TextView
        // at its root.
        View view = ((LayoutInflater) XYUtilsCenter.getApplication().getSystemService("layout_inflater"))
                .inflate(R.layout.widgets_toast_layout, null);
        final ToastShowTask showTask = new ToastShowTask(view);
        // ToastUtils posts this task to the main looper, so normally the direct branch is taken.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTask.run();
        } else {
            XYUtilsCenter.mainHandler.post(showTask);
        }
        TextView tv = (TextView) view;
        tv.setText(this.$message);
        if (clickListener != null) {
            tv.setOnClickListener(clickListener);
        }
        FontLoader.applyFont(tv);
    }

    public ToastMessageTask(ToastMode toastMode, CharSequence charSequence) {

        this.$mode = toastMode;
        // Gravity.CENTER is not -1, so ToastShowTask always applies this gravity with zero offsets
        // to messages built here.
        this.gravity = Gravity.CENTER;
        this.xOffset = 0;
        this.yOffset = 0;
        this.$message = charSequence;
        this.clickListener = null;
    }
}
