/*
 * Holds the edit block that stores the metronome cadence in the voice settings DataStore. create
 * builds a new instance with the captured cadence and the MutablePreferences it is given, and
 * invoke runs that instance at once with Unit. A single key is written and the block ends without
 * suspending.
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setMetronomeFrequency$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetMetronomeFrequencyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final int $cadence;

    public SetMetronomeFrequencyAction(int cadence, Continuation continuation) {
        super(2, continuation);
        this.$cadence = cadence;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetMetronomeFrequencyAction setMetronomeFrequencyAction;
        // A fresh instance per edit keeps the captured cadence tied to this run's preferences.
        setMetronomeFrequencyAction = new SetMetronomeFrequencyAction(this.$cadence, continuation);
        setMetronomeFrequencyAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setMetronomeFrequencyAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke supplies Unit, so this passes through; a failed Result would be rethrown.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // Any int is stored as given; nothing here limits it to
        // MetronomeSettings.frequencyOptions, so 145 would be written as 145.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.metronomeCadenceKey, new Integer(this.$cadence));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetMetronomeFrequencyAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
