/*
 * Holds the edit block that records in the voice settings DataStore that the settings tooltip no
 * longer needs to be shown. It captures no value, so create only pairs a new instance with the
 * MutablePreferences it receives, and invoke runs it at once. One key is set to false and the
 * block returns Unit without suspending.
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

@DebugMetadata(c = "com.dorbevo.sigma.voice.datastore.VoiceSettingsRepository$setVoiceSettingsTooltipShown$2", f = "VoiceSettingsRepository.kt", l = {}, m = "invokeSuspend")
public final class SetVoiceSettingsTooltipShownAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mutablePreferences;

    public SetVoiceSettingsTooltipShownAction(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        SetVoiceSettingsTooltipShownAction setVoiceSettingsTooltipShownAction;
        // Only the preferences and continuation are passed on, since this edit has no argument of
        // its own.
        setVoiceSettingsTooltipShownAction = new SetVoiceSettingsTooltipShownAction(continuation);
        setVoiceSettingsTooltipShownAction.mutablePreferences = object;
        return (Continuation<Unit>) (Continuation) setVoiceSettingsTooltipShownAction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke supplies Unit, so this passes through; a failed Result would be rethrown.
        ResultKt.throwOnFailure(object);
        MutablePreferences mutablePreferences = (MutablePreferences)this.mutablePreferences;
        Preferences.Key<Boolean> key = VoiceSettingsRepository.DataStoreKeys.sportBroadcastKey;
        // The flag is written as false on every run, so running the edit again leaves the same
        // stored state.
        mutablePreferences.set(VoiceSettingsRepository.DataStoreKeys.settingsTipNeedShowKey, Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        return ((SetVoiceSettingsTooltipShownAction)(Object)this.create((MutablePreferences)object, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
