/*
 * Runnable holding one of two jobs, chosen by which constructor built it: kind 0 passes name to
 * the state-machine listener of a DotLottieStateMachineView, and kind 1 sends a tracking record
 * built from a bundle name, a page name and a start time. For kind 1, run creates a TrackerState,
 * fills its RnTrace builder, checks the partial build and attaches the trace before sending.
 */
package com.dorbevo.sigma.lottie;

import app.firstscreen.RnTraceBuilderSetter;
import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;

public final class TrackingTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String name;
    public final long elapsedTime;

    public TrackingTask(DotLottieStateMachineView target, String name, long elapsedTime) {
        this.kind = 0;
        this.target = target;
        this.name = name;
        this.elapsedTime = elapsedTime;
    }

    /**
     * The overloads differ by their first parameter type: a view first gives kind 0, and a String
     * first gives kind 1.
     */
    public TrackingTask(String name, String target, long elapsedTime) {
        this.kind = 1;
        this.name = name;
        this.target = target;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DotLottieStateMachineView) this.target).stateMachineListener.onStateEntered(name);
                return;
            default: {
                String bundleName = name;
                String pageName = (String) this.target;
                long startTime = elapsedTime;
                TrackerState state = TrackerFactory.create();
                state.sessionId = "hybrid_rn_resource_cost_time";
                RnTraceBuilderSetter setter = new RnTraceBuilderSetter(bundleName, pageName, startTime);
                // The builder is made from the default RnTrace only when the state has none, so
                // the setter always has a builder to write into.
                if (state.rnTraceBuilder == null) {
                    state.rnTraceBuilder = ClientProto.RnTrace.DEFAULT_INSTANCE.toBuilder();
                }
                setter.invoke(state.rnTraceBuilder);
                ClientProto.RnTrace trace = state.rnTraceBuilder.buildPartial();
                // This repeats the check that protobuf's build() makes, so an incomplete trace
                // throws here and is never attached or sent.
                if (!trace.isInitialized()) {
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
                }
                ClientProto.ClientTrackerInfo.TrackMessageBuilder builder = state.builder;
                builder.rnTrace = trace;
                builder.onChanged();
                state.send();
                return;
            }
        }
    }
}
