/*
 * Holds the edit block that stores a beat volume in the voice settings DataStore. create makes a
 * fresh instance that carries the captured volume and the MutablePreferences it is given, and
 * invoke runs that instance at once with Unit. The block never suspends, so it writes one key and
 * returns Unit.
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setBeatVolume$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetBeatVolumeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final int $beatVolume;

    public SetBeatVolumeAction(int beatVolume, Continuation continuation) {
        super(2, continuation);
        this.$beatVolume = beatVolume;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetBeatVolumeAction setBeatVolumeAction;
        // A new instance per call keeps the captured volume and this run's preferences apart from
        // other runs.
        setBeatVolumeAction = new SetBeatVolumeAction(this.$beatVolume, continuation);
        setBeatVolumeAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setBeatVolumeAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result; invoke passes Unit, so this passes
        // through.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // The int is stored as given, with no range check here: a volume of 70 is written as 70.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.metronomeBeatVolumeKey, new Integer(this.$beatVolume));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetBeatVolumeAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
