/*
 * Client handle holding a config and a provider built from it. start() submits its start task only
 * when it flips connected from false to true, so repeated calls while connected do nothing. The
 * task goes through LongLinkManager.submitTask, which may queue it until the manager is
 * initialized and ready.
 */
package app.longlink.send;

import app.task2.DispatchTask;

import com.lorvodex.longlink.callback.MessageReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LongLinkClient {
    public final AtomicBoolean connected = new AtomicBoolean(false);
    public final ClientConfig config;
    public final ConfigClientInfoProvider clientInfoProvider;

    public MessageReceiver messageReceiver;

    public LongLinkClient(final ClientConfig config) {
        this.config = config;
        this.clientInfoProvider = new ConfigClientInfoProvider(config);
    }

    public final void start() {
        if (connected.compareAndSet(false, true)) {
            LongLinkManager.submitTask(new DispatchTask(this, 15));
        }
    }
}
