/*
 * Packs one of two context-bound actions into a no-argument Kotlin function, chosen by kind at
 * construction: invoke either looks up the vibrator service or deletes a fixed database and
 * reports whether the delete succeeded.
 */
package app.curve;

import android.content.Context;
import android.os.Vibrator;

import com.sellafen.sigma.common.view.curve.CurveClickView;

import kotlin.jvm.functions.Function0;

public final class ContextAction implements Function0 {
    public final Context context;
    // 0: returns the vibrator service; otherwise deletes the recovery database.
    public final int kind;

    public ContextAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int defaultValue = CurveClickView.DEFAULT_VALUE;
                Object systemService = this.context.getSystemService("vibrator");
                // instanceof is false for null, so invoke returns null whether the service is
                // missing or is not a Vibrator.
                if (systemService instanceof Vibrator) {
                    return (Vibrator) systemService;
                }
                return null;
            default:
                return Boolean.valueOf(this.context.deleteDatabase("run_recovery_sidecar.db"));
        }
    }
}
