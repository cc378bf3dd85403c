package app.publish;

import app.run2.BackgroundRunTracker;
import app.run2.BackgroundThreadFactory;
import com.dorbevo.sigma.run.notification.RunNotificationService;
import com.dorbevo.sigma.run.service.RunGameApi;
import devicecompat.RomUtil;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.Unit;
import httpclient.ServiceCreator;
import app.config.AppConfigHolder;
import state.StateHolder;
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
     * true (the share-key popup's commit switch, kind 19, is on).
     */
    public final int kind;

    @Override
    public final Object invoke() {
        // Every call runs its branch again. Case 4 creates a new single-thread executor each time,
        // and the caller owns it and must shut it down.
        switch (kind) {
            // Kinds 0, 2, 5, 7 and 17 (and kind 8's extended-scales flag, taken as off) name values that no
            // file of the app holds and that no caller asks for.
            case 0:
                return null;
            case 1:
                return "";
            case 2:
                return null;
            case 3:
                return "";
            case 4: {
                BackgroundRunTracker tracker = BackgroundRunTracker.Companion.getShared();
                return Executors.newSingleThreadScheduledExecutor(new BackgroundThreadFactory(0));
            }
            case 5:
                return null;
            case 6:
                return RomUtil.INSTANCE.matchesRom("MIUI");
            case 7:
                return null;
            // With the flag on, the scales are 1.0, 1.125, 1.25, 1.375. Otherwise they are 1.0,
            // 1.1, 1.25.
            case 8: {
                boolean extended = false;
                Float large = 1.25F;
                Float normal = 1.0F;
                return extended
                        ? kotlin.collections.CollectionsKt.listOf(new Float[]{normal, Float.valueOf(1.125F), large, Float.valueOf(1.375F)})
                        : kotlin.collections.CollectionsKt.listOf(new Float[]{normal, Float.valueOf(1.1F), large});
            }
            case 9:
                return Unit.INSTANCE;
            case 10: {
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
                // Each call yields a new random id, for example "sticky-" followed by 36 UUID
                // characters.
                return "sticky-" + UUID.randomUUID();
            }
            case 16: {
                return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
            }
            case 17: {
                return null;
            }
            case 18: {
                HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
                // The name "edith" picks which registered service creates RunGameApi. The result
                // is cast to RunGameApi.
                return AppConfigHolder.serviceCreators.get("edith").create(RunGameApi.class);
            }
            default:
                return Boolean.TRUE;
        }
    }

    public ProviderFactory(int i) {
        this.kind = i;
    }
}
