package com.dorbevo.sigma.run.recovery.runtime;

import com.sellafen.slytherin.biz_common.fragment.collection.ChannelFlows;

/**
 * Process-wide event channel, created once at class load; eventFlow reads from that same channel.
 */
public final class RunEventHub {
    public static final RunEventHub INSTANCE = new RunEventHub();
    public static final jb0.b_2 channel;
    public static final kb0.c_2 eventFlow;

    static {
        jb0.b_2 channel2 = jb0.i_2.a(Integer.MAX_VALUE, null, 6);
        channel = channel2;
        kb0.c_2 flow = ChannelFlows.asFlow(channel2);
        eventFlow = flow;
    }
}
