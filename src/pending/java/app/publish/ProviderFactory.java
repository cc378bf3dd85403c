package app.publish;

import app.run2.BackgroundRunTracker;
import app.run2.BackgroundThreadFactory;
import com.facebook.imagepipeline.cache.m;
import com.facebook.imagepipeline.cache.o_2;
import com.dorbevo.sigma.run.notification.RunNotificationService;
import com.dorbevo.sigma.run.service.RunGameApi;
import common.CommonValues;
import component.Component;
import component.ComponentSource;
import component.ComponentSources;
import devicecompat.RomUtil;
import fallback.FallbackValues;
import feature.FeatureFlags;
import app.coroutines.g0_2;
import app.coroutines.u0_2;
import j80.c_2;
import kotlin.Unit;
import netclient.ApiClient;
import network.ApiRegistry;
import runtime.RuntimeValues;
import scope.AppScope;
import state.StateHolder;
import app.remote.mode.UiMetrics;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Produces one of several values, chosen by {@link #kind}.
 * The unused field reads run the owning class's static initializer.
 */
public final class ProviderFactory implements Function0 {
    /**
     * Selects the branch in invoke. Any value with no case, including anything above 18, gives
     * FallbackValues.defaultValue.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        // Every call runs its branch again. Case 4 creates a new single-thread executor each time,
        // and the caller owns it and must shut it down.
        switch (kind) {
            case 0:
                return new IndexedProvider(0);
            case 1:
                return "";
            case 2:
                return CommonValues.defaultValue;
            case 3:
                return "";
            case 4: {
                BackgroundRunTracker tracker = BackgroundRunTracker.Companion.getShared();
                return Executors.newSingleThreadScheduledExecutor(new BackgroundThreadFactory(0));
            }
            case 5:
                return new Component(new Component.Params((ComponentSource) ComponentSources.defaultSource.getValue()));
            case 6:
                return RomUtil.isRom("MIUI");
            case 7:
                return RuntimeValues.current();
            // With the flag on, the scales are 1.0, 1.125, 1.25, 1.375. Otherwise they are 1.0,
            // 1.1, 1.25.
            case 8: {
                boolean extended = (Boolean) FeatureFlags.extendedScalesEnabled.getValue();
                Float large = 1.25F;
                Float normal = 1.0F;
                return extended
                        ? m.e(new Float[]{normal, Float.valueOf(1.125F), large, Float.valueOf(1.375F)})
                        : m.e(new Float[]{normal, Float.valueOf(1.1F), large});
            }
            case 9:
                return Unit.INSTANCE;
            case 10: {
                float scale = UiMetrics.scale;
                return Unit.INSTANCE;
            }
            case 11:
                return Unit.INSTANCE;
            case 12:
                return new StateHolder();
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15: {
                boolean running = RunNotificationService.isRunning;
                // Each call yields a new random id, for example "sticky-" followed by 36 UUID
                // characters.
                return "sticky-" + UUID.randomUUID();
            }
            case 16: {
                AppScope owner = AppScope.INSTANCE;
                return g0_2.a(o80.f_2.a_2.a_3.c(o_2.h(), u0_2.a));
            }
            case 17: {
                AppScope owner = AppScope.INSTANCE;
                return RuntimeValues.shared();
            }
            case 18: {
                HashMap<String, ApiClient> clients = ApiRegistry.clients;
                // The name "edith" picks which registered service creates RunGameApi. The result
                // is cast to RunGameApi.
                return (RunGameApi) ApiRegistry.Services.forName("edith").create(RunGameApi.class);
            }
            default:
                return FallbackValues.defaultValue;
        }
    }

    public ProviderFactory(int i) {
        this.kind = i;
    }
}
