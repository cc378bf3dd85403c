/*
 * Holds the edit block that stores the voice volume in the voice settings DataStore. create builds
 * a new instance with the captured volume and the MutablePreferences it is given, and invoke runs
 * that instance immediately with Unit. One key is written and the block returns without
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setVoiceVolume$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetVoiceVolumeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final int $volume;

    public SetVoiceVolumeAction(int volume, Continuation continuation) {
        super(2, continuation);
        this.$volume = volume;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetVoiceVolumeAction setVoiceVolumeAction;
        // A fresh instance per edit ties the captured volume to this run's preferences.
        setVoiceVolumeAction = new SetVoiceVolumeAction(this.$volume, continuation);
        setVoiceVolumeAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setVoiceVolumeAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Passes through on the Unit from invoke; only a failed Result is rethrown.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // This is the same key that SetSportBroadcastAction sets to 50 or 0, so whichever edit
        // runs later decides the stored value.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.volumeKey, new Integer(this.$volume));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetVoiceVolumeAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
