/*
 * No-argument callback whose behaviour is chosen by a variant number: variant 0 finishes the host
 * activity, and any other variant creates an ImageView for the context.
 */
package app.trainingplan.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import view.CenterCharacterView;

public final class ActivityAction implements Function0 {
    public final int $variant;
    public final Context $context;

    public ActivityAction(Context context, int variant) {
        this.$variant = variant;
        this.$context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 returns Unit and every other value returns the new view, so callers must know
        // which variant they built.
        switch (this.$variant) {
            case 0:
                Context context = this.$context;
                // A context that is not an Activity, such as an application context, makes variant
                // 0 a silent no-op.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            default:
                int defaultValue = CenterCharacterView.DEFAULT_VALUE;
                return new ImageView(this.$context);
        }
    }
}
