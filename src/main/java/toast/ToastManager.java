/*
 * Keeps the process-wide toast state that ToastMessageTask, ToastShowTask, WindowShowTask and
 * DismissTask read and write on the main thread. That state is the current wrapper, style mode,
 * gravity and offsets, the style lock, and the activity name lists. Each toast is a
 * WindowToastWrapper whose Toast object carries the view and placement. WindowShowTask later adds
 * that view to an activity's WindowManager, and removeView takes it off again and clears the
 * wrapper. A destroy listener removes the current toast when its activity goes away.
 */
package toast;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvodex.utils.XYUtilsCenter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ToastManager {

    /**
     * The one toast on screen or pending; ToastShowTask removes it before replacing it, and the
     * code casts it to WindowToastWrapper wherever it is used.
     */
    public static ToastWrapper currentToast;
    public static final float toastHeight = 40.0f;
    /**
     * -1 in gravity, xOffset and yOffset means unset; ToastShowTask calls setGravity only when at
     * least one of them differs from -1.
     */
    public static int gravity = -1;
    public static int xOffset = -1;
    public static int yOffset = -1;

    public static ToastMode currentMode;

    /**
     * Matched against the top activity's ComponentName.getShortClassName(); a match forces
     * LIGHT_MODEL regardless of the requested mode.
     */
    public static final Set<String> lightModeActivities =
            new HashSet<>(Arrays.asList("com.lorvodex.matrix.videofeed.ui.VideoFeedActivityV2"));

    public static final Set<String> darkModeActivities =
            new HashSet<>();

    static {
        currentMode = ToastMode.NORMAL_MODEL;
    }
    /**
     * When true, ToastShowTask skips all background and text colour styling; ToastMessageTask
     * resets it to false for every new message.
     */
    public static boolean styleLocked = false;

    public static volatile Long lastShownTime = 0L;

    public static final class ViewAttachListener implements View.OnAttachStateChangeListener {

        public final View view;

        public ViewAttachListener(View view) {

            this.view = view;
            // The listener registers itself on construction, so creating it is enough to start
            // tracking attach events.
            view.addOnAttachStateChangeListener(this);
        }

        @Override
        public synchronized void onViewAttachedToWindow(View v) {
            long start = System.currentTimeMillis();
            long previous = lastShownTime;
            // Records when a toast view last reached a window.
            lastShownTime = System.currentTimeMillis();

            long end = System.currentTimeMillis();
        }

        @Override
        public synchronized void onViewDetachedFromWindow(View v) {
            long start = System.currentTimeMillis();
            ToastWrapper current = currentToast;
        }

    }

    public static final class WindowToastWrapper extends BaseToastWrapper {

        public WindowManager windowManager;
        /**
         * Shared static listener registered per activity by WindowShowTask; it acts only if a
         * toast currently exists.
         */
        public static final XYUtilsCenter.ActivityDestroyedListener activityCallback =
                new XYUtilsCenter.ActivityDestroyedListener() {
            @Override
            public final void onActivityDestroyed(Activity activity) {
                if (ToastManager.currentToast == null) {
                    return;
                }

                // Activity 销毁时隐藏其窗口并移除 Toast
                activity.getWindow().getDecorView().setVisibility(View.GONE);

                ((ToastManager.WindowToastWrapper) ToastManager.currentToast).removeView();
            }
        };
        public View toastView;
        public final WindowManager.LayoutParams layoutParams;

        /**
         * Removing immediately and swallowing exceptions covers views that were never added or
         * were already removed. Nulling toast afterwards makes a pending WindowShowTask return
         * early.
         */
        public void removeView() {
            try {
                if (this.windowManager != null) {
                    this.windowManager.removeViewImmediate(this.toastView);
                }
            } catch (Exception unused) {
            }
            this.toastView = null;
            this.windowManager = null;
            this.toast = null;
        }

        public WindowToastWrapper(Toast toast) {
            super(toast);

            // Created once per wrapper and filled in by WindowShowTask just before the view is
            // added.
            this.layoutParams = new WindowManager.LayoutParams();
        }
    }

    public static abstract class BaseToastWrapper implements ToastWrapper {
        public Toast toast;

        public BaseToastWrapper(Toast toast) {
            this.toast = toast;
        }

    }

    public interface ToastWrapper {
    }


}
