/*
 * Coroutine body that looks up a cached typeface. The argument it is started with is kept as a
 * callback, and the body hands that callback and itself, as continuation, to the font file store's
 * cached lookup. Each invoke builds a fresh instance through create and runs it at once with Unit
 * as the first result.
 */
package app.font;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.File;

@DebugMetadata(c = "com.dorbevo.sigma.run.diary.font.CallaRenTypefaceStore$loadCachedTypeface$2", f = "CallaRenTypefaceStore.kt", l = {}, m = "invokeSuspend")
public final class LoadCachedTypeface extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object progressCallback;

    public LoadCachedTypeface(Continuation<? super LoadCachedTypeface> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LoadCachedTypeface loadCachedTypeface = new LoadCachedTypeface((Continuation) continuation);
        loadCachedTypeface.progressCallback = obj;
        return (Continuation<Unit>) (Continuation) loadCachedTypeface;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Function1, or the cast throws ClassCastException before any
        // lookup starts.
        return ((LoadCachedTypeface) (Object) create((Function1) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the incoming result is a failure.
        ResultKt.throwOnFailure(obj);
        // The lookup's value is returned directly, or its suspension marker if it suspends.
        Function1 callback = (Function1) this.progressCallback;
        // The store's cached() checks the font directory, the "<sha256>.otf" file and the callback.
        return CallaRenTypefaceStore.fontFileStore.getValue().cached(callback, this);
    }
}
