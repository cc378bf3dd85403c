/*
 * One Function0 class serving many lazy suppliers: the selector fixed at construction picks the
 * branch of invoke that runs. Each branch builds or fetches one value, such as a remote-config
 * flag, a random trace id, a state holder, a paint, a scheduled executor, a network service API, a
 * recovery-key check or a loaded key store. Instances share nothing beyond the selector, so the
 * same selector always runs the same branch, and any selector without a case falls to the default
 * branch.
 */
package app.clipboard2;

import android.animation.ValueAnimator;
import android.graphics.Paint;


import cache.LocalCache;

import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.service.RunGameApi;
import com.dorbevo.sigma.run.service.RunGamePKApi;
import com.dorbevo.sigma.run.service.ShoesCutoutApi;
import com.dorbevo.sigma.run.galdario.service.GaldaRioApi;
import com.dorbevo.sigma.splash.runtime.api.SplashApi;

import app.defaults.DefaultValues;

import devicecompat.RomUtil;

import com.dorbevo.sigma.connect.state.GarminConnectState;

import holders.IntStateHolder;
import holders.ViewStateHolder;

import httpclient.ServiceCreator;

import trace.TraceIdHolder;

import kotlin.Unit;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;

import app.animation4.ActionDispatcher;

import app.elvaro.AppGlobals;

import app.config.AppConfigHolder;

import app.signing.ParamProvider;

import map.polyline.PolylineManager;

import recoverykeys.RecoveryKeyStore;

import run.recovery.store.EncryptedRunRecoveryValue;
import run.recovery.store.PayloadCipher;
import run.recovery.store.RunRecoveryCipher;

import config.RemoteConfigStore;

import app.recovery2.ObservabilityThreadFactory;
import app.recovery2.RunTimerScheduler;


import state.StateHolder;

public final class DeferredProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Set once in the constructor and final, so an instance always serves the same branch.
     */
    public final int selector;

    public DeferredProvider(int n) {
        this.selector = n;
    }

    @Override
    public Object invoke() {
        switch (this.selector) {
            case 0: {
                // Reads the remote flag with Boolean.FALSE as the fallback, typed through a
                // Boolean type token.
                return ((Boolean) RemoteConfigStore.INSTANCE.getValue(Boolean.FALSE, "force_clipboard_content_matched",
                        new app.typetoken.BooleanTypeToken().getType())).booleanValue();
            }
            case 1: {
                // Builds a 16-character id in eight rounds. Each round appends one character
                // chosen by the low 4 bits of the current time and one chosen by the low 4 bits of
                // a random long, so CHARS needs at least 16 entries. The mask keeps the index in 0
                // to 15 even when random is negative. For example, time ending in hex 3A and
                // random ending in F1 give chars[0xA] and chars[0x1] first, then chars[0x3] and
                // chars[0xF].
                Character[] chars = TraceIdHolder.CHARS;
                long time = System.currentTimeMillis();
                long random = kotlin.random.Random.Default.nextLong();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 8; ++i) {
                    stringBuffer.append(chars[(int) (time & 0xFL)].charValue());
                    stringBuffer.append(chars[(int) (0xFL & random)].charValue());
                    // The shift is 4 each round, so round i reads from bit 4·i: 0, 4, 8, … 28,
                    // and each round uses fresh bits of time and random.
                    int shift = 4;
                    time >>= shift;
                    random >>= shift;
                }
                return stringBuffer.toString();
            }
            case 2: {
                return DefaultValues.value;
            }
            case 3: {
                return new StateHolder();
            }
            case 4: {
                // True when RomUtil matches the device ROM to the given name.
                return RomUtil.INSTANCE.matchesRom("OPPO");
            }
            case 5: {
                return new Paint();
            }
            case 6: {
                return new ViewStateHolder();
            }
            case 7: {
                // Large-font switch from the font-size settings store; false when unset.
                return AppGlobals.largeFontMode.getValue();
            }
            case 8: {
                return new GarminConnectState();
            }
            case 9: {
                return new IntStateHolder(0);
            }
            case 10: {
                // Selectors 10, 11 and 24 do no work and only return Unit.
                return Unit.INSTANCE;
            }
            case 11: {
                return Unit.INSTANCE;
            }
            case 12: {
                RunTimerScheduler scheduler = RunTimerScheduler.INSTANCE;
                // Each invoke builds a new single-thread scheduled executor whose thread comes
                // from ObservabilityThreadFactory.
                return Executors.newSingleThreadScheduledExecutor(new ObservabilityThreadFactory(0));
            }
            case 13: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                // Every service API here is created by the same "edith" creator in
                // AppConfigHolder.
                return AppConfigHolder.getService("edith").create(RunGamePKApi.class);
            }
            case 14: {
                // Passes the two alias strings to action 27 of ActionDispatcher before the probe
                // runs. cipherSupplier builds a new RunRecoveryCipher on every invoke, so open and
                // seal run on separate instances.
                ActionDispatcher aliasAction = new ActionDispatcher(27);
                kotlin.jvm.functions.Function0<PayloadCipher> cipherSupplier = RunRecoveryCipher::new;
                aliasAction.invoke("sigma.run.recovery.v1");
                aliasAction.invoke("sigma.run.recovery.kdf.v2");
                // Round-trips a probe through the rebuilt key to verify it works
                byte[] probe = "run-recovery-key-reset-probe".getBytes(StandardCharsets.UTF_8);
                byte[] associatedData = "run-recovery-key-reset-probe-v1".getBytes(StandardCharsets.UTF_8);
                EncryptedRunRecoveryValue encrypted = cipherSupplier.invoke().open(probe, associatedData);
                // The same associated data goes to both calls. Any mismatch throws, so the caller
                // gets an exception instead of Unit.
                if (!Arrays.equals(cipherSupplier.invoke().seal(encrypted, associatedData), probe)) {
                    throw new IllegalStateException("Rebuilt recovery key failed encrypt/decrypt verification");
                }
                return Unit.INSTANCE;
            }
            case 15: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(ShoesCutoutApi.class);
            }
            case 16: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(RunGameApi.class);
            }
            case 17: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(GaldaRioApi.class);
            }
            case 18: {
                // Three stamp emoji backgrounds in fixed order: one, two, three.
                return new Integer[]{R.drawable.bg_stamp_emoji_sub_one, R.drawable.bg_stamp_emoji_sub_two,
                        R.drawable.bg_stamp_emoji_sub_three};
            }
            case 19: {
                // Returned unstarted: it counts from 0 to 100 over 1000 ms once started.
                ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                animator.setDuration(1000L);
                return animator;
            }
            case 20: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                return AppConfigHolder.getService("edith").create(SplashApi.class);
            }
            case 21: {
                // Cases 21 and 22 return a new instance on every invoke.
                return new LocalCache();
            }
            case 22: {
                return new HashMap<>();
            }
            case 23: {
                RecoveryKeyStore.Companion.getClass();
                return RecoveryKeyStore.load();
            }
            case 24: {
                return Unit.INSTANCE;
            }
            case 25: {
                // SyncController.lazyInstance builds the one controller through this case.
                return new app.runhealth.SyncController();
            }
            default: {
                // Selectors outside 0 to 25 return this process's id ("process-" + UUID), SyncController's current key.
                return (String) app.run2.TrackerHolder.lazyInstance$delegate.getValue();
            }
        }
    }
}
