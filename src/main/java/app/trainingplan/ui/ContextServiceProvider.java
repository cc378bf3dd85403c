/*
 * Invoked as a no-argument function, it finishes the context when kind is 0 and the context is an
 * Activity. For any other kind it looks up the default vibrator. It returns null instead of
 * failing when that service is missing or has an unexpected type.
 */
package app.trainingplan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextServiceProvider implements Function0 {
    public final Context context;

    public final int kind;

    public ContextServiceProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Activity activity = null;
        // Holds the Activity in case 0 and the vibrator in the default case, and stays null when
        // neither is found, so the default branch can return null.
        Object result = null;
        switch (this.kind) {
            case 0:
                if (this.context instanceof Activity) {
                    activity = (Activity) this.context;
                    result = activity;
                }
                if (result != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            default:
                // Example: on API 31+, if the vibrator_manager lookup gives null or another type,
                // null is returned. Below API 31, only an actual Vibrator instance is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Object manager = this.context.getSystemService("vibrator_manager");
                    VibratorManager vibratorManager;
                    if (manager instanceof VibratorManager) {
                        vibratorManager = (VibratorManager) manager;
                    } else {
                        vibratorManager = null;
                    }
                    if (vibratorManager != null) {
                        result = vibratorManager.getDefaultVibrator();
                    }
                } else {
                    Object service = this.context.getSystemService("vibrator");
                    if (service instanceof Vibrator) {
                        result = (Vibrator) service;
                    }
                }
                return result;
        }
    }
}
