package app.diary.timeline;

import android.view.View;

import com.dorbevo.sigma.connect.view.diary.TimeLineSelsaRixView;
import com.lorvodex.xywebview.webview.redcore.XYR1WebView;

import selsarix.SelsaRixVo;

import kotlin.jvm.functions.Function1;

/** Long-click listener shared by two call sites; {@code kind} selects which one runs. */
public final class TimeLineClickWrapper implements View.OnLongClickListener {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 needs a TimeLineSelsaRixView receiver and a SelsaRixInfo argument. Any
        // other kind needs a Function1 receiver and an XYR1WebView argument. Mixing them up throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                TimeLineSelsaRixView timeLineSelsaRixView = (TimeLineSelsaRixView) this.receiver;
                SelsaRixVo.SelsaRixInfo selsaRixInfo = (SelsaRixVo.SelsaRixInfo) this.argument;
                Function1 longClickListener = timeLineSelsaRixView.getOnDuplicateItemLongClickListener();
                // When no listener is set, the long click is reported as not consumed.
                return longClickListener != null ? ((Boolean) longClickListener.invoke(selsaRixInfo)).booleanValue() : false;
            default:
                Function1 hitTestHandler = (Function1) this.receiver;
                XYR1WebView webView = (XYR1WebView) this.argument;
                int ignored = XYR1WebView.ZERO;
                // The handler must return a non-null Boolean, because the result is unboxed. It
                // decides whether the long click is consumed.
                return ((Boolean) hitTestHandler.invoke(webView.getHitTestResult())).booleanValue();
        }
    }

    public TimeLineClickWrapper(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
}
