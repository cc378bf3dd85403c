/*
 * Runs one of three actions, chosen by kind, each time it is invoked as a no-argument Kotlin
 * function. Kind 0 finishes the context when it is an Activity. Kind 1 deletes both files of a
 * StartRecoveryFileStore built on the context. Any other kind returns the device's default
 * vibrator.
 */
package app.trainingplan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import run.recovery.store.StartRecoveryFileStore;

public final class ContextActivityAction implements Function0 {
    public final Context context;

    /**
     * Selects the branch in invoke; every value other than 0 or 1 falls into the vibrator branch.
     */
    public final int kind;

    public ContextActivityAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Activity activity;
                // For a context that is not an Activity, such as an application context, nothing
                // is finished and Unit is still returned.
                if (this.context instanceof Activity) {
                    activity = (Activity) this.context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            case 1:
                new StartRecoveryFileStore(this.context).deleteBothFiles();
                return Unit.INSTANCE;
            default:
                String managerService = "vibrator_manager";
                String vibratorService = "vibrator";
                // On API 31 and later the vibrator comes from VibratorManager; older releases read
                // the vibrator service directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return ((VibratorManager) this.context.getSystemService(managerService)).getDefaultVibrator();
                }
                return (Vibrator) this.context.getSystemService(vibratorService);
        }
    }
}
