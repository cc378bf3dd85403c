/*
 * Receives batches of downstream messages and hands each batch, together with the client, to a
 * DispatchRunnable on the given executor, so onMessage returns without processing the messages
 * itself.
 */
package app.longlink.send;

import app.callback.DispatchRunnable;

import com.lorvodex.longlink.IMessageReceiver;
import com.lorvodex.longlink.message.DownMessage;

import java.util.List;
import java.util.concurrent.Executor;

public final class MessageListener extends IMessageReceiver.MessageReceiverStub {
    public final Executor executor;
    public final LongLinkClient client;

    public MessageListener(final Executor executor, final LongLinkClient client) {
        super();
        this.executor = executor;
        this.client = client;
    }

    @Override
    public final void onMessage(final List<DownMessage> messages) {
        executor.execute(new DispatchRunnable(23, client, messages));
    }
}
