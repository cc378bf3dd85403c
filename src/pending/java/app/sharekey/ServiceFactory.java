package app.sharekey;

import com.google.gson.Gson;
import com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep.StepUploadHelper;

import health.RunCollectionHealth;
import app.storage.KeyValueStore;
import running.RunningAccuracyConfig;

public final class ServiceFactory implements kotlin.jvm.functions.Function0 {

    public final int kind;

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 are fixed; every other value falls to the default.
        switch (this.kind) {
            case 0:
                return new ShareKeyRecordStore();
            case 1:
                {
                    // The runtime's config refresher, on the shared coordinator.
                    return new ShareKeyConfigRefresher((ShareKeyCoordinator) ShareKeyGlobals.lazyCoordinator.getValue());
                }
            case 2:
                {
                    kotlin.Lazy accuracyLazy = RunningAccuracyConfig.lazyConfig;
                    return KeyValueStore.create("running_accuracy_v2");
                }
            case 3:
                {
                    StepUploadHelper.Companion companion = StepUploadHelper.Companion;
                    // Touches the companion and returns Unit; no object is created.
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Gson gson = RunCollectionHealth.gson;
                    // Each call creates a store handle named "run_collection_health".
                    return KeyValueStore.create("run_collection_health");
                }
        }
    }

    public ServiceFactory(int kind) {
        this.kind = kind;
    }
}
