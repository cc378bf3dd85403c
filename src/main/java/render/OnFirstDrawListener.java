/*
 * Draw listener that runs its action once, on the first onDraw it receives, then unregisters
 * itself from the view's tree observer.
 */
package render;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public final class OnFirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;
    public final Handler handler;
    public boolean drawn = false;

    public OnFirstDrawListener(View view, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        this.view = view;
        this.action = action;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDraw() {
        if (drawn) return;
        drawn = true;

        action.invoke();

        // Removal is posted to the main looper because ViewTreeObserver rejects removing a draw
        // listener from inside onDraw. Until the post runs, the drawn flag blocks repeat calls.
        handler.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
    }
}
