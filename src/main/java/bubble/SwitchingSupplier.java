/*
 * Kotlin Function0 whose result depends on caseId. Case 0 yields a cubic-bezier path interpolator
 * with control points (0.66, 0) and (0.34, 1), a curve symmetric about its midpoint. Any other id
 * yields a new single-thread scheduled executor built with DaemonThreadFactory(1).
 */
package bubble;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.runhealth.SyncController;
import app.voice3.DaemonThreadFactory;

import com.lorvodex.im.v2.group.info.space.BubbleTextView;

import java.util.concurrent.Executors;

public final class SwitchingSupplier implements kotlin.jvm.functions.Function0<Object> {

    public final int caseId;

    public SwitchingSupplier(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object invoke() {
        // Each call builds a new object and nothing is cached here. Callers that want a single
        // instance must keep the result themselves.
        switch (caseId) {
            case 0:
                // reading a static field forces BubbleTextView's class initialization
                BubbleTextView.Companion stable = BubbleTextView.Companion;
                return PathInterpolatorCompat.create(0.66f, 0.0f, 0.34f, 1.0f);
            default:
                kotlin.Lazy<SyncController> instance = SyncController.lazyInstance;
                return Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory(1));
        }
    }
}
