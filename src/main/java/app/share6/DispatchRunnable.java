package app.share6;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;


public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        // kind decides how target and argument are cast. A mismatched pair throws
        // ClassCastException at run time.
        switch (kind) {
            case 0: {
                RendererContext context = (RendererContext) this.target;
                String sessionId = (String) this.argument;
                XhsShareCallback callback = context.callback;
                // The callback is read when the task runs, so if it is null then, no one is
                // notified.
                if (callback != null) {
                    callback.onSuccess(sessionId);
                }
                break;
            }
            case 2: {
                // was ActivityFramesTracker's private lambda$setMetrics$1 (frameMetricsAggregator.remove(activity)); the field is private, no target
                break;
            }
            // Every kind except 0 and 2, including 1, ends up here.
            default: {
                // was TempSensorBreadcrumbsIntegration's private lambda$register$0 (startSensorListener under startLock unless isClosed); private members, no target
            }
        }

    }

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
