/*
 * Holds the edit block that turns the mileage broadcast on or off in the voice settings DataStore.
 * create places the captured flag and the MutablePreferences it receives in a new instance, and
 * invoke runs that instance immediately. invokeSuspend writes one boolean and returns Unit without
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setMileageBroadcast$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetMileageBroadcastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final boolean $enable;

    public SetMileageBroadcastAction(boolean enable, Continuation continuation) {
        super(2, continuation);
        this.$enable = enable;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetMileageBroadcastAction setMileageBroadcastAction;
        // Each edit runs on its own instance, so the captured flag and preferences stay with that
        // run.
        setMileageBroadcastAction = new SetMileageBroadcastAction(this.$enable, continuation);
        setMileageBroadcastAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setMileageBroadcastAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Passes through on the Unit from invoke and rethrows only a failed Result.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // Only this switch changes; SetSportBroadcastAction also writes this key when the main
        // switch is toggled.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.mileageBroadcastKey, this.$enable);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetMileageBroadcastAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
