/*
 * Holds the edit block that switches the metronome in the voice settings DataStore and resets its
 * related values in the same edit. create gives each run its own instance with the captured flag
 * and the MutablePreferences it receives; invoke runs it immediately. Three keys are written
 * together and the block returns without suspending.
 */
package app.voice2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setMetronome$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetMetronomeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final boolean $enable;

    public SetMetronomeAction(boolean enable, Continuation continuation) {
        super(2, continuation);
        this.$enable = enable;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetMetronomeAction setMetronomeAction;
        // Each run gets a fresh instance carrying the captured flag and this run's preferences.
        setMetronomeAction = new SetMetronomeAction(this.$enable, continuation);
        setMetronomeAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setMetronomeAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With the Unit passed by invoke this passes through; only a failed Result is rethrown.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // For example, enabling writes true, cadence 150 and beat volume 50, and disabling writes
        // false, cadence 150 and beat volume 0.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.metronomeKey, this.$enable);
        // the frequency is reset to 150; the beat volume is 50 when enabled, 0 otherwise
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.metronomeCadenceKey, new Integer(150));
        int beatVolume = this.$enable ? 50 : 0;
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.metronomeBeatVolumeKey, new Integer(beatVolume));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetMetronomeAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
