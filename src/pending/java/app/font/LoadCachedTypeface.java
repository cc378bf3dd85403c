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
        // Each call builds a fresh instance, so progressCallback is never shared between calls.
        return ((LoadCachedTypeface) (Object) create((Function1) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the incoming result is a failure. Nothing below suspends, so the body runs
        // straight through once.
        ResultKt.throwOnFailure(obj);
        Function1 callback = (Function1) this.progressCallback;
        TypefaceCache cache = (TypefaceCache) CallaRenTypefaceStore.STORE.getValue();
        File directory = cache.directory;
        // The cached font is only used when its file passes the cache's check.
        if (directory.isDirectory()) {
            // The file name is the font's name plus ".otf", so a font named Sans maps to Sans.otf
            // inside the cache directory.
            File file = new File(directory, cache.font.name + ".otf");
            if (cache.isValid(file, callback)) {
                return file;
            }
        }
        return null;
    }
}
