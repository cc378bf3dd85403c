/*
 * Lets a DelegatingAction, which is a Kotlin Function0 returning Unit, run wherever RxJava expects
 * an Action; each run invokes it once.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DelegatingAction;

public final class ActionTask implements io.reactivex.functions.Action {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    @Override
    public final void run() {
        this.action.invoke();
    }

    public ActionTask(DelegatingAction function0) {
        this.action = function0;
    }
}
