package avatar;

import app.account.flow.ClipResultCoroutine;
import com.dorbevo.sigma.account.fragment.AvatarEditFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The avatar editor's startup coroutine, launched in its lifecycle scope: it collects the clip
 * results (ClipResultCoroutine) until the scope ends. completion is the decompiled coroutine's
 * slot and is not used.
 */
public final class StartupBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AvatarEditFragment fragment;

    public StartupBlock(AvatarEditFragment fragment, Continuation<?> completion) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new ClipResultCoroutine(fragment).invokeSuspend(continuation);
    }
}
