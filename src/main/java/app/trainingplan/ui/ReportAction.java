/*
 * No-argument callback that uses a captured message in one of two ways chosen by variant: variant
 * 0 shows it as a toast, and any other variant passes it to the publish registry's terminate call.
 */
package app.trainingplan.ui;

import app.recovery2.PublishRegistry;
import app.run2.DispatchFunction2;
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment;
import kotlin.Lazy;
import kotlin.Unit;
import toast.ToastUtils;
import kotlin.jvm.functions.Function0;

public final class ReportAction implements Function0 {
    public final int $variant;
    public final String $message;

    public ReportAction(String message, int variant) {
        this.$variant = variant;
        this.$message = message;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$variant) {
            case 0:
                ToastUtils.showText(this.$message);
                return Unit.INSTANCE;
            default:
                HistoryTrailFragment.Companion companion = HistoryTrailFragment.Companion;
                Lazy<PublishRegistry> lazyInstance = PublishRegistry.instance;
                // Terminates through the registry singleton with a null second argument and a
                // DispatchFunction2 built with 3.
                PublishRegistry.Companion.getInstance().terminate(this.$message, null, new DispatchFunction2(3));
                return Unit.INSTANCE;
        }
    }
}
