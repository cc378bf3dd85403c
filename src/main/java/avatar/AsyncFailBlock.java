package avatar;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The avatar editor's commit failure: nothing happens here (invalidate closes the loading dialog once the commit is no longer loading). */
public final class AsyncFailBlock implements Function2<Throwable, Continuation<? super Unit>, Object> {
    public AsyncFailBlock(Continuation<?> completion) {
    }

    @Override
    public Object invoke(Throwable error, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
