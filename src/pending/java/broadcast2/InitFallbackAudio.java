package broadcast2;

import android.content.Context;
import app.log.AppLog;
import app.coroutines.f0;
import java.io.File;

@q80.e(c = "com.dorbevo.sigma.voice.domain.BroadcastController$initFallbackAudio$1", f = "BroadcastController.kt", l = {}, m = "invokeSuspend")
public final class InitFallbackAudio extends q80.i_2 implements v80.o_2 {
    public final Context appContext;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        final f0 coroutineScope = (f0) scope;
        // Each invocation runs on a fresh instance, so concurrent launches never share
        // continuation state.
        return ((InitFallbackAudio) create(coroutineScope, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(
            Object result) {
        final p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(result);
        FallbackAudioComposer.INSTANCE.getClass();
        FallbackAudioComposer.init(this.appContext);
        String str = FallbackAudioComposer.resolveVoiceDir();
        // Reports false when no voice directory resolves. Only fallback_start.mp3 is checked.
        AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] initFallbackAudio: available=" + (str != null ? new File(str, "fallback_start.mp3").exists() : false));
        return j80.n.a;
    }

    public InitFallbackAudio(Context context, o80.d_2<? super InitFallbackAudio> continuation) {
        super(2, (o80.d_2) continuation);
        this.appContext = context;
    }

    @Override
    public final o80.d_2<j80.n> create(Object scope, o80.d_2<?> continuation) {
        return (o80.d_2<j80.n>) (o80.d_2) new InitFallbackAudio(this.appContext, (o80.d_2) continuation);
    }
}
