/*
 * Holds the edit block that stores the chosen voice speaker in the voice settings DataStore.
 * create carries the captured Speaker and the MutablePreferences it is given into a new instance;
 * invoke runs that instance at once with Unit. The stored value is what the Speaker's getSpeaker
 * returns, and the block does not suspend.
 */
package app.voice2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import broadcast.rule.Speaker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setSpeaker$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSpeakerAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final Speaker $speaker;

    public SetSpeakerAction(Speaker speaker, Continuation continuation) {
        super(2, continuation);
        this.$speaker = speaker;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetSpeakerAction setSpeakerAction;
        // The new instance holds the same Speaker reference along with this run's preferences.
        setSpeakerAction = new SetSpeakerAction(this.$speaker, continuation);
        setSpeakerAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setSpeakerAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With the Unit supplied by invoke this passes through; a failed Result is rethrown.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // A null speaker would throw a NullPointerException here, before anything is written.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.speakerKey, this.$speaker.getSpeaker());
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetSpeakerAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
