/*
 * Process-wide state hub: one channel that states are sent into, exposed as a flow for receivers.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class RunStateHub {
    public static final RunStateHub INSTANCE = new RunStateHub();
    public static final Channel<Object> stateChannel;
    public static final Flow<Object> stateFlow;

    static {
        // A capacity of Integer.MAX_VALUE makes the channel unlimited, so sends do not suspend
        // despite the SUSPEND policy.
        Channel<Object> channel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
        stateChannel = channel;
        // receiveAsFlow gives each state to only one collector.
        Flow<Object> flow = FlowKt.receiveAsFlow(channel);
        stateFlow = flow;
    }
}
