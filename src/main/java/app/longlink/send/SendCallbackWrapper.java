/*
 * Wraps a send callback for one outgoing message and routes its success and failure through the
 * scheduler. On success, a config flag chooses one of two paths. One path schedules a task that
 * carries the result. The other schedules a bubble task and calls the delegate directly. Either
 * way, the send profile then gets its end time and stats are reported. On failure, only a dispatch
 * task holding the error is scheduled.
 */
package app.longlink.send;

import android.os.SystemClock;

import longlink.DispatchTask;
import app.network4.Scheduler;
import app.tasks2.TaskRunnable;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.RecvMessageProfile;
import com.lorvodex.longlink.message.Result;
import com.lorvodex.longlink.message.SendMessageProfile;

public final class SendCallbackWrapper implements Callback {
    public final BaseSendMessage message;
    public final Callback delegate;
    public final String tag;

    @Override
    public final void onSuccess(Result messageResult) {
        // The flag is read on every success, so a config change applies to the next result without
        // rebuilding the wrapper.
        boolean deferDelivery = GlobalContext.INSTANCE.getLongLinkConfig().getFixCallbackDoubleInvoke();
        BaseSendMessage message = this.message;
        if (deferDelivery) {
            String messageId = message.getMessageId();
            Scheduler.execute(new TaskRunnable(23, messageId, messageResult));
        } else {
            String messageId = message.getMessageId();
            Scheduler.execute(new app.chat.bubble.TaskRunnable(messageId, 14));
            delegate.onSuccess(messageResult);
        }
        // The end time is stamped after the branch, so on the direct path the delegate's own work
        // falls inside the recorded send duration.
        message.getProfile().setEndTime(SystemClock.elapsedRealtime());
        LongLinkManager longLinkManager = LongLinkManager.INSTANCE;
        SendMessageProfile sendProfile = message.getProfile();
        RecvMessageProfile recvProfile = messageResult.getProfile();
        // Stats are reported with status 0 and both profiles; onFailed makes no such call, so only
        // successes are counted here.
        LongLinkManager.reportStats(longLinkManager, tag, 0, sendProfile, recvProfile);
    }

    public SendCallbackWrapper(Callback delegate, BaseSendMessage message, String tag) {
        this.message = message;
        this.delegate = delegate;
        this.tag = tag;
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        String messageId = message.getMessageId();
        // Neither the delegate nor the profile is touched here; failure handling is left to the
        // scheduled task, which gets the id, code and message.
        Scheduler.execute(new DispatchTask(messageId, errorCode, errorMessage));
    }
}
