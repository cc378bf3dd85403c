/*
 * Runnable with two modes over one message. Mode 0 validates the biz id, fills profile fields and
 * schedules a mode-1 copy that registers the callback in ClientRegistry. It then sends either in
 * this process through LongLink or through LongLinkProxy as a SendMessageTask, as the subProcess
 * flag decides.
 */
package app.longlink.send;

import android.text.TextUtils;

import app.network4.Scheduler;
import app.selection.TaskRunner;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.BaseSendMessage;

import java.util.concurrent.Executor;

import longlink.ClientRegistry;
import longlink.LongLinkProxy;

public final class SendTask implements Runnable {
    // 0 sends the message; any other value registers its callback.
    public final int mode;
    public final BaseSendMessage message;
    /**
     * Executor passed in by the sender; used for the empty-biz failure and stored with the
     * callback in mode 1.
     */
    public final Executor executor;
    public final Callback callback;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // An empty or null biz id fails through TaskRunner on the caller's executor,
                    // and nothing is registered or sent.
                    if (TextUtils.isEmpty(message.getBizId())) {
                        executor.execute(new TaskRunner(callback, 13));
                        return;
                    }
                    if (GlobalContext.INSTANCE.getLongLinkConfig().getFixMultiProcess()) {
                        final String bizId = message.getBizId();
                        message.getProfile().setBiz(bizId == null ? "" : bizId);
                        message.getProfile().setMid(message.getMessageId());
                    }

                    // Registration is scheduled before the send is started on this thread.
                    Scheduler.execute(new SendTask(message, executor, callback, 1));

                    final String cmd = message.getCmd();
                    // In-process sends mark the profile with subProcess false and return;
                    // otherwise the proxy queues a SendMessageTask.
                    if (!LongLinkManager.subProcess.get()) {
                        message.getProfile().setSubProcess(false);
                        LongLink.INSTANCE.send(message, new SendCallbackWrapper(
                                callback,
                                message,
                                cmd
                        ));
                        return;
                    }
                    message.getProfile().setSubProcess(true);
                    LongLinkProxy.INSTANCE.addTask(new SendMessageTask(callback, message, cmd));
                    return;
                }
            default:
                // Keyed by message id, which is the same id DispatchTask receives.
                ClientRegistry.clients.put(message.getMessageId(), new ClientRegistry.ClientAndCallback(message, executor, callback));
        }
    }

    public SendTask(final BaseSendMessage message, final Executor executor, final Callback callback, final int mode) {
        this.mode = mode;
        this.message = message;
        this.executor = executor;
        this.callback = callback;
    }
}
