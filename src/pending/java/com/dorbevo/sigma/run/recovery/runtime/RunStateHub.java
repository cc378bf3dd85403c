package com.dorbevo.sigma.run.recovery.runtime;

import com.sellafen.slytherin.biz_common.fragment.collection.ChannelFlows;

/**
 * Process-wide state channel, created once at class load; stateFlow reads from that same channel.
 */
public final class RunStateHub {
    public static final RunStateHub INSTANCE = new RunStateHub();
    public static final jb0.b_2 stateChannel;
    public static final kb0.c_2 stateFlow;

    static {
        jb0.b_2 channel = jb0.i_2.a(Integer.MAX_VALUE, null, 6);
        stateChannel = channel;
        kb0.c_2 flow = ChannelFlows.asFlow(channel);
        stateFlow = flow;
    }
}
