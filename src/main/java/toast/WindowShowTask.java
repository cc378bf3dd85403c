/*
 * Shows a prepared toast as a window on the top activity and schedules its removal. It reads the
 * view, gravity, offsets and margins from the wrapper's Toast and fills in the wrapper's layout
 * params. It then adds the view through the activity's WindowManager and posts a DismissTask 1700
 * ms later. It stops early if the toast was cleared, has no view, or no live activity is on top.
 */
package toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import skin.SkinUtils;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.R;

public final class WindowShowTask implements Runnable {

    public final ToastManager.WindowToastWrapper $wrapper;

    public WindowShowTask(ToastManager.WindowToastWrapper windowToastWrapper) {

        this.$wrapper = windowToastWrapper;
    }

    @Override
    public void run() {
        Toast toast = this.$wrapper.toast;
        // Null when removeView ran during the 200 ms delay, that is, when a newer toast has
        // replaced this one.
        if (toast == null) {
            return;
        }
        View view = toast.getView();
        this.$wrapper.toastView = view;
        if (view == null) {
            return;
        }
        // Attach tracking starts before the activity checks, so it is registered even when the
        // view is never added.
        new ToastManager.ViewAttachListener(view);

        Context c = XYUtilsCenter.getAppContext();
        if (!(c instanceof Activity)) {
            ComparisonHelper.log("ToastUtils", "Couldn't get top Activity.");
            return;
        }
        Activity activity = (Activity)c;
        // Adding a window to a finishing or destroyed activity fails, so the toast is skipped; it
        // stays current until the next toast removes it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            ComparisonHelper.log("ToastUtils", activity + " is useless");
            return;
        }
        this.$wrapper.windowManager = activity.getWindowManager();
        // The window type depends on the API level; only on API 25 and above does the destroy
        // listener remove the toast when its activity is destroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            this.$wrapper.layoutParams.type = 1003;
        } else {
            this.$wrapper.layoutParams.type = 99;
            XYUtilsCenter.activityTracker.addActivityDestroyListener(activity, ToastManager.WindowToastWrapper.activityCallback);
        }
        this.$wrapper.layoutParams.height = SkinUtils.dpToPx(ToastManager.toastHeight);
        this.$wrapper.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.$wrapper.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.$wrapper.layoutParams.windowAnimations = R.style.Widgets_toast_fade_animation;
        this.$wrapper.layoutParams.setTitle("ToastWithoutNotification");
        this.$wrapper.layoutParams.flags = 24 | 128;
        this.$wrapper.layoutParams.packageName = XYUtilsCenter.getApplication().getPackageName();
        this.$wrapper.layoutParams.gravity = this.$wrapper.toast.getGravity();

        // 水平或垂直方向铺满时设置对应权重
        if ((this.$wrapper.layoutParams.gravity & 0x00000007) == 7) {
            this.$wrapper.layoutParams.horizontalWeight = 1.0f;
        }
        if ((this.$wrapper.layoutParams.gravity & 0x00000070) == 0x70) {
            this.$wrapper.layoutParams.verticalWeight = 1.0f;
        }

        this.$wrapper.layoutParams.x = this.$wrapper.toast.getXOffset();
        this.$wrapper.layoutParams.y = this.$wrapper.toast.getYOffset();
        this.$wrapper.layoutParams.horizontalMargin = this.$wrapper.toast.getHorizontalMargin();
        this.$wrapper.layoutParams.verticalMargin = this.$wrapper.toast.getVerticalMargin();
        // A failed add is ignored; the dismiss is still scheduled, and removeView tolerates a view
        // that is not attached.
        try {
            if (this.$wrapper.windowManager != null) {
                this.$wrapper.windowManager.addView(this.$wrapper.toastView, this.$wrapper.layoutParams);
            }
        } catch (Exception unused) {
        }
        // The toast stays up for 1700 ms after being added, about 1900 ms after ToastShowTask ran.
        XYUtilsCenter.mainHandler.postDelayed(new DismissTask(this.$wrapper), (long) 1700);
    }
}
