/*
 * Adapts a Kotlin Function0 to Runnable so it can be posted to a thread or handler; each run
 * invokes the action once, and both kinds end in that same call.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.xhsreactnative.ui.ReactDevView;

public final class ActionRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0 action;
    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Object lock = DslRendererImpl.LOCK;
                this.action.invoke();
                return;
            default:
                int state = ReactDevView.DEFAULT_FLAG;
                this.action.invoke();
                return;
        }
    }

    /**
     * kind picks only which branch run takes, not what is invoked.
     */
    public ActionRunnable(int i, kotlin.jvm.functions.Function0 function0) {
        this.kind = i;
        this.action = function0;
    }
}
