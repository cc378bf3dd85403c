/*
 * Proxy task used when the link runs in a subprocess; it forwards one message to the bound
 * service. execute picks the service call by message type and passes an AidlSendCallback, which
 * later reports the outcome by message id. Exceptions thrown by the call become an immediate
 * failure plus a stats report. onTimeout reports the send as failed with E_SERVICE_IS_NULL.
 */
package app.longlink.send;

import android.os.SystemClock;
import android.os.TransactionTooLargeException;

import app.log.AppLog;
import app.network4.MonitorReporter;
import app.network4.Scheduler;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.IService;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.JoinOrLeaveMessage;
import com.lorvodex.longlink.message.LoginMessage;
import com.lorvodex.longlink.message.LogoutMessage;
import com.lorvodex.longlink.message.TagMessage;
import com.lorvodex.longlink.message.UpMessage;

import java.util.HashMap;
import java.util.Map;

import longlink.LongLinkProxy;
import longlink.DispatchTask;

public final class SendMessageTask extends LongLinkProxy.Task {
    public final BaseSendMessage message;
    public final Callback callback;
    public final String cmdName;

    public SendMessageTask(final Callback callback, final BaseSendMessage baseSendMessage, final String cmdName) {
        super(cmdName);
        this.cmdName = cmdName;
        this.message = baseSendMessage;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // Built before the try so the catch block can report failures through the same callback.
        final AidlSendCallback aidlCallback = new AidlSendCallback(callback, message, cmdName);
        try {
            // Types are tested in this order and each branch returns; a message of none of the
            // five types, or a null service, leads to no call.
            if (message instanceof UpMessage) {
                final IService service = LongLinkProxy.service;
                if (service != null) {
                    service.uploadMessage((UpMessage) message, aidlCallback);
                }
                return;
            }
            if (message instanceof JoinOrLeaveMessage) {
                IService service = LongLinkProxy.service;
                if (service != null) {
                    service.joinOrLeave((JoinOrLeaveMessage) message, aidlCallback);
                }
                return;
            }
            if (message instanceof LoginMessage) {
                IService service = LongLinkProxy.service;
                if (service != null) {
                    service.login((LoginMessage) message, aidlCallback);
                }
                return;
            }
            if (message instanceof LogoutMessage) {
                IService service = LongLinkProxy.service;
                if (service != null) {
                    service.logout((LogoutMessage) message, aidlCallback);
                }
                return;
            }
            if (message instanceof TagMessage) {
                IService service = LongLinkProxy.service;
                if (service != null) {
                    service.sendTag((TagMessage) message, aidlCallback);
                }
            }
        } catch (final Exception e) {
            // The binder rejected the payload as too large: the failure goes out as E_SIZE_LIMIT
            // (61) and is reported directly, not through reportStats.
            if (e instanceof TransactionTooLargeException) {
                aidlCallback.onFailed(ResultCode.E_SIZE_LIMIT.getCode(), ResultCode.E_SIZE_LIMIT.getMsg());
                // Example: start 5000 and now 5300 give rtt 300; size is reported as 0.
                int rtt = (int) (SystemClock.elapsedRealtime() - message.getProfile().getStartTime());
                Map<String, String> map = new HashMap<>();
                map.put("biz", message.getBizId());
                map.put("ack_mode", String.valueOf(message.getAckMode().getValue()));
                MonitorReporter.reportAsync(message.getCmdName(), ResultCode.E_SIZE_LIMIT.getCode(), rtt, 0, map);
            } else {
                // With the flag on, the sender gets E_AIDL_SEND_ERROR (72) with the exception text
                // appended, e.g. "aidl send error. boom", or "aidl send error. null" when the
                // exception has no message; with it off, only a service restart is scheduled.
                if (GlobalContext.INSTANCE.getLongLinkConfig().getFixMultiProcess()) {
                    message.getProfile().setEndTime(SystemClock.elapsedRealtime());
                    Scheduler.execute(new DispatchTask(message.getMessageId(), ResultCode.E_AIDL_SEND_ERROR.getCode(), ResultCode.E_AIDL_SEND_ERROR.getMsg() + ' ' + e.getMessage()));
                    // A null receive profile makes reportStats fill in biz, mid and ack mode from
                    // the send profile.
                    LongLinkManager.reportStats(LongLinkManager.INSTANCE, cmdName, ResultCode.E_AIDL_SEND_ERROR.getCode(), message.getProfile(), null);
                } else {
                    LongLinkProxy.INSTANCE.scheduleStartService(true);
                }
                AppLog.logError("LongLink/".concat(LongLinkManager.TAG), "aidl send error", e);
            }
        }
    }

    @Override
    public final void onTimeout() {
        AppLog.logInfo("LongLink/" + LongLinkManager.TAG, "aidl send error, mid: " + message.getMessageId());
        // The end time is stamped after dispatch but before reportStats, which needs it to compute
        // rtt.
        Scheduler.execute(new DispatchTask(message.getMessageId(), ResultCode.E_SERVICE_IS_NULL.getCode(), ResultCode.E_SERVICE_IS_NULL.getMsg()));
        message.getProfile().setEndTime(SystemClock.elapsedRealtime());
        LongLinkManager.reportStats(LongLinkManager.INSTANCE, cmdName, ResultCode.E_SERVICE_IS_NULL.getCode(), message.getProfile(), null);
    }
}
