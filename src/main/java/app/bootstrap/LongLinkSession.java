/*
 * Reacts to account login and logout by sending the matching message over the long link. Logout
 * goes straight to LongLinkManager.send unless the message has no business id. Login builds the
 * same credentials as LongLinkConfig.getLoginInfo and hands the message to
 * LongLinkManager.submitTask.
 */
package app.bootstrap;

import app.account3.AccountManager;
import app.log.AppLog;
import app.longlink.send.LongLinkManager;
import app.network4.CallbackExecutor;
import app.dsl.runner.DslTaskRunnable;

import androidx.camera.core.DispatchRunnable2;

import com.lorvodex.longlink.LoginInfo;
import com.lorvodex.longlink.message.BaseSendMessage;
import com.lorvodex.longlink.message.LoginMessage;
import com.lorvodex.longlink.message.LogoutMessage;

public final class LongLinkSession implements app.account.AccountObserver.Listener {
    @Override // app.account.AccountObserver.Listener
    public final void onLogout() {
        BaseSendMessage logoutMessage = new LogoutMessage();
        LogoutCallback logoutCallback = new LogoutCallback();
        String bizId = logoutMessage.getBizId();
        // With a null or empty business id nothing is sent; instead a DslTaskRunnable holding the
        // callback runs on CallbackExecutor.
        if (bizId == null || bizId.length() == 0) {
            CallbackExecutor.INSTANCE.execute(new DslTaskRunnable(logoutCallback, 5));
        } else {
            LongLinkManager.send(logoutCallback, logoutMessage, CallbackExecutor.INSTANCE);
        }
    }

    @Override // app.account.AccountObserver.Listener
    public final void onLogin() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUid(AccountManager.getUserId2());
        loginInfo.setSid(AccountManager.getSession2());
        loginInfo.setAuthType("common");
        loginInfo.setDomain("sigma");
        AppLog.logDebug("LongLinkHelper", "userId = " + AccountManager.getUserId2());
        LoginMessage loginMessage = new LoginMessage();
        loginMessage.setLoginInfo(loginInfo);
        // The business id is set explicitly here, while the logout path relies on whatever
        // LogoutMessage provides by itself.
        loginMessage.setBizId("sigma");
        LoginCallback loginCallback = new LoginCallback();
        LongLinkManager.submitTask(new DispatchRunnable2(14, loginMessage, loginCallback));
    }
}
