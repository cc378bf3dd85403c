package app.run.listener;

import com.dorbevo.sigma.run.activity.StartRunActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.run.TrackSource;

import app.storage.KeyValueStore;

public final class StartRunSwitchTask implements Function0<Object> {
    public final int kind;
    public final StartRunActivity activity;

    /**
     * The argument order is activity then kind, the reverse of the field order.
     */
    public StartRunSwitchTask(StartRunActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the result of pauseRun. Any other kind returns Unit.
        switch (kind) {
            case 0:
                return this.activity.pauseRun(TrackSource.LOCK_SCREEN);
            default:
                // The flag is written before continuing, so it is stored even if
                // onPkTipDismissed throws.
                KeyValueStore.create("_global_cache").putBoolean2("_is_first_launch_pk_tip_", false);
                this.activity.onPkTipDismissed();
                return Unit.INSTANCE;
        }
    }
}
