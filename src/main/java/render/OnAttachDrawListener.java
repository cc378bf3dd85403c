/*
 * Defers an action until the view's first draw after it is attached. On attach it installs an
 * OnFirstDrawListener that carries the action.
 */
package render;

import android.view.View;

// 监听视图 attach 和首次绘制的实现类
public final class OnAttachDrawListener implements View.OnAttachStateChangeListener {

    public final View view;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    public OnAttachDrawListener(View view, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onViewAttachedToWindow(View v_) {
        view.getViewTreeObserver().addOnDrawListener(new OnFirstDrawListener(view, action));
        // Removing itself means later re-attachments install no further draw listeners; detaching
        // does nothing.
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
