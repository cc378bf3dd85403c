/*
 * Holds the edit block for the main sport broadcast switch in the voice settings DataStore; it
 * also sets the related broadcast switches and the voice volume in the same edit. create builds a
 * new instance with the captured flag and the MutablePreferences it receives, and invoke runs it
 * right away. All five keys are written in one pass and the block returns Unit without suspending.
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setSportBroadcast$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetSportBroadcastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;
    public final boolean $enable;

    public SetSportBroadcastAction(boolean enable, Continuation continuation) {
        super(2, continuation);
        this.$enable = enable;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetSportBroadcastAction setSportBroadcastAction;
        // Each edit gets its own instance, so the captured flag and preferences belong to that run
        // alone.
        setSportBroadcastAction = new SetSportBroadcastAction(this.$enable, continuation);
        setSportBroadcastAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setSportBroadcastAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Passes through on the Unit from invoke and rethrows only a failed Result.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey, this.$enable);
        // the related broadcasts and the voice volume follow the main switch
        if (this.$enable) {
            // Turning the switch on sets countdown, mileage and AI summary to true and the voice
            // volume to 50, replacing earlier individual choices such as a volume of 80.
            Boolean value = Boolean.TRUE;
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.countdownKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.mileageBroadcastKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.aiSummaryKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.volumeKey, new Integer(50));
        } else {
            // Turning the switch off sets all three to false and the volume to 0, so the earlier
            // settings are not kept for a later switch back on.
            Boolean value = Boolean.FALSE;
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.countdownKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.mileageBroadcastKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.aiSummaryKey, value);
            mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.volumeKey, new Integer(0));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetSportBroadcastAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
