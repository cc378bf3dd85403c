/*
 * Adapts a Kotlin Function0, here a SyncTemplatesTask, into an RxJava Action; run invokes it and
 * discards its return value.
 */
package app.canvas.dsl;

import io.reactivex.functions.Action;
import com.lorvodex.android.sellavel.internal.SyncTemplatesTask;

import kotlin.jvm.functions.Function0;

/**
 * 同步模板任务
 */
public final class InvokeTask implements Action {
    public final Function0 action;

    @Override
    public final void run() {
        // The invoke result is ignored because Action.run returns nothing.
        this.action.invoke();
    }

    public InvokeTask(SyncTemplatesTask action) {
        super();
        this.action = action;
    }
}
