/*
 * Receives the result of a send made through the service and routes it back to the sender.
 * onFailed hands the message id, code and text to a DispatchTask on the Scheduler. onSuccess picks
 * one of two delivery paths by a config flag, then stamps the end time and reports success stats.
 */
package app.longlink.send;

import android.os.SystemClock;

import app.network4.Scheduler;
import app.tasks2.TaskRunnable;

import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.Result;

import longlink.DispatchTask;

public final class AidlSendCallback extends Callback2.CallbackStub {
    public final Callback callback;
    public final String cmdName;
    public final BaseSendMessage message;

    public AidlSendCallback(final Callback callback, final BaseSendMessage baseSendMessage, final String cmdName) {
        super();
        this.message = baseSendMessage;
        this.callback = callback;
        this.cmdName = cmdName;
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        Scheduler.execute(new DispatchTask(message.getMessageId(), code, msg));
    }

    @Override
    public final void onSuccess(final Result result) {
        // With the flag on, delivery goes only through the scheduled task; with it off, a task is
        // scheduled and the callback is also invoked directly on this thread.
        if (GlobalContext.INSTANCE.getLongLinkConfig().getFixCallbackDoubleInvoke()) {
            Scheduler.execute(new TaskRunnable(23, message.getMessageId(), result));
        } else {
            Scheduler.execute(new app.chat.bubble.TaskRunnable(message.getMessageId(), 14));
            callback.onSuccess(result);
        }
        // The end time must be set before reportStats, which derives rtt as end minus start.
        message.getProfile().setEndTime(SystemClock.elapsedRealtime());
        LongLinkManager.reportStats(LongLinkManager.INSTANCE, cmdName, ResultCode.SUCCESS.getCode(), message.getProfile(), result.getProfile());
    }
}
