/*
 * Coroutine body that prepares fallback audio. It initialises FallbackAudioComposer with the
 * captured application Context, asks for the voice directory, and logs whether fallback_start.mp3
 * exists there. There are no suspension points, so invokeSuspend runs straight through and returns
 * Unit. create builds a fresh instance carrying only the Context, and invoke chains create and
 * then invokeSuspend.
 */
package broadcast2;

import android.content.Context;
import app.log.AppLog;
import kotlinx.coroutines.CoroutineScope;
import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.voice.domain.BroadcastController$initFallbackAudio$1", f = "BroadcastController.kt", l = {}, m = "invokeSuspend")
public final class InitFallbackAudio extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context appContext;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((InitFallbackAudio) (Object) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(
            Object result) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so init does not run on an error
        // result.
        kotlin.ResultKt.throwOnFailure(result);
        FallbackAudioComposer.INSTANCE.getClass();
        FallbackAudioComposer.INSTANCE.init(this.appContext);
        String str = FallbackAudioComposer.INSTANCE.resolveVoiceDir();
        // A null directory is logged as available=false without checking any file.
        AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] initFallbackAudio: available=" + (str != null ? new File(str, "fallback_start.mp3").exists() : false));
        return kotlin.Unit.INSTANCE;
    }

    // Arity 2 matches the scope and continuation pair that invoke takes.
    public InitFallbackAudio(Context context, kotlin.coroutines.Continuation<? super InitFallbackAudio> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.appContext = context;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object scope, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new InitFallbackAudio(this.appContext, (kotlin.coroutines.Continuation) continuation);
    }
}
