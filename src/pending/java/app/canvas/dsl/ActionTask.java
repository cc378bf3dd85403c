package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DelegatingAction;

/**
 * Runs the wrapped delegating action each time run is called.
 */
public final class ActionTask implements t70.a_2 {
    public final v80.a_2 action;

    @Override
    public final void run() {
        this.action.invoke();
    }

    public ActionTask(DelegatingAction function0) {
        this.action = function0;
    }
}
