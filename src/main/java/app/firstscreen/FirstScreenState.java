/*
 * Holds the shared state of one first-screen check: the pixel band the checker counts as on
 * screen, a main-looper handler that runs the checker, the optional timing callback, and the
 * rendered flag that stops polling.
 */
package app.firstscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvodex.utils.core.ScreenUtils;
import com.lorvodex.xhsreactnative.view.XhsEvviNia;
import android.util.TypedValue;
import android.content.res.Resources;

public final class FirstScreenState {
    public TimingCallback callback;
    public final FirstScreenChecker checker;
    public final Handler handler;
    public final int screenHeight;
    public final int bottomOffset;
    public final int topOffset;
    public boolean rendered;

    public FirstScreenState(long start, XhsEvviNia view) {
        Context context = view.getContext();
        int identifier;
        int dimensionPixelSize;
        // Without a context or the status_bar_height resource, the status bar is taken as 0
        // pixels.
        if (context != null
                && (identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        } else {
            dimensionPixelSize = 0;
        }
        // Status bar height plus 44dp
        this.topOffset = dimensionPixelSize + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, Resources.getSystem().getDisplayMetrics());
        this.bottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());
        this.screenHeight = ScreenUtils.getScreenHeight(view.getContext());
        this.handler = new Handler(Looper.getMainLooper());
        // Built last, after every final field is set, because the checker reads them through this
        // state.
        this.checker = new FirstScreenChecker(start, this, view);
    }
}
