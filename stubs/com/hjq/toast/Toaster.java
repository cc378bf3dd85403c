/*
 * Stand-in for the Toaster toast library (com.hjq.toast, not served by a registry): shows plain platform Toasts on the
 * main thread, with just the members the app calls. A style set with setStyle gives the layout and gravity of each toast.
 */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.CustomToastStyle;

public final class Toaster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static CustomToastStyle style;

    private Toaster() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void setStyle(CustomToastStyle toastStyle) {
        style = toastStyle;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(int id) {
        show(stringOf(id));
    }

    public static void showShort(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = Toast.LENGTH_SHORT;
        show(params);
    }

    public static void showShort(int id) {
        showShort(stringOf(id));
    }

    public static void showLong(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = Toast.LENGTH_LONG;
        show(params);
    }

    public static void showLong(int id) {
        showLong(stringOf(id));
    }

    public static void show(ToastParams params) {
        if (appContext == null || params == null || params.text == null || params.text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            HANDLER.post(() -> showNow(params));
        }
    }

    private static CharSequence stringOf(int id) {
        if (appContext == null) {
            return null;
        }
        return appContext.getResources().getText(id);
    }

    private static void showNow(ToastParams params) {
        int duration = params.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(appContext, params.text, duration);
        if (style != null) {
            View view = LayoutInflater.from(appContext).inflate(style.getLayoutId(), null);
            TextView textView = findText(view);
            if (textView != null) {
                textView.setText(params.text);
                toast.setView(view);
            }
            // With no TextView in the layout the toast stays a plain text one, and for apps
            // targeting API 30 or higher the platform ignores setGravity on text toasts, so the
            // style's gravity is lost.
            toast.setGravity(style.getGravity(), 0, 0);
        }
        toast.show();
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
