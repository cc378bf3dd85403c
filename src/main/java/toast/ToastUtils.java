/*
 * Entry point for toasts from any thread. show drops empty messages and records up to five caller
 * stack frames into callerTrace. It then posts a ToastMessageTask to the main looper, which
 * carries the message through ToastShowTask and WindowShowTask to the screen.
 */
package toast;

import android.os.Handler;
import android.os.Looper;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.StringUtils;

public final class ToastUtils {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(ToastMode toastMode, CharSequence message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }

        // 记录调用栈，便于定位 Toast 的来源
        ToastUtils.callerTrace = "";
        // Frame 0 is show itself, so frames 1 to 5 are kept; a stack of only 3 frames yields 2
        // entries, each followed by ';'.
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        int depth = 1;
        while (depth < stackTrace.length && depth < 6) {
            final StackTraceElement element = stackTrace[depth];
            ToastUtils.callerTrace += element.toString() + ";";
            depth++;
        }

        message.toString();
        // Posting guarantees the task runs on the main thread even when show is called from a
        // worker thread.
        handler.post(
                new ToastMessageTask(toastMode, message));
    }

    public static void showStringRes(int i) {
        // getString throws Resources.NotFoundException for an unknown id, before anything is
        // posted.
        String str = XYUtilsCenter.getApplication().getResources().getString(i);
        show(ToastMode.NORMAL_MODEL, str);
    }

    public static void showText(String str) {
        show(ToastMode.NORMAL_MODEL, str);
    }

    public static volatile String callerTrace;
}
