/*
 * A coroutine block that is handed the commit's result ignores that result and the continuation,
 * dismisses the fragment's loading dialog, and finishes at once with Unit.
 */
package avatar;

import com.dorbevo.sigma.account.fragment.AvatarEditFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The avatar editor's commit success: the loading dialog closes. completion is not used. */
public final class AsyncSuccessBlock implements Function2<Object, Continuation<? super Unit>, Object> {
    public final AvatarEditFragment fragment;

    public AsyncSuccessBlock(AvatarEditFragment fragment, Continuation<?> completion) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object result, Continuation<? super Unit> continuation) {
        // This runs synchronously without suspending, so invoke never returns COROUTINE_SUSPENDED.
        fragment.getLoadingDialog().dismiss();
        return Unit.INSTANCE;
    }
}
