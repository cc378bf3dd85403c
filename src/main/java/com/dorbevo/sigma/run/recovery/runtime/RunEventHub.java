/*
 * Process-wide event hub: one channel that events are sent into, exposed as a flow for receivers.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class RunEventHub {
    public static final RunEventHub INSTANCE = new RunEventHub();
    public static final Channel<Object> channel;
    public static final Flow<Object> eventFlow;

    static {
        // A capacity of Integer.MAX_VALUE makes the channel unlimited, so sends do not suspend
        // even with the SUSPEND policy.
        Channel<Object> channel2 = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
        channel = channel2;
        // With receiveAsFlow, each element is delivered to only one collector, not broadcast to
        // all of them.
        Flow<Object> flow = FlowKt.receiveAsFlow(channel2);
        eventFlow = flow;
    }
}
