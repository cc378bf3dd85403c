/*
 * Logs whether the web view initialized with the X5 core, tagged with the signature of
 * WebInitLog's key; completion of core initialization is ignored.
 */
package app.web;

import app.log.AppLog;
import app.log.LogBusiness;

import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback implements QbSdk.PreInitCallback {

    @Override
    public void onViewInitFinished(boolean isX5) {
        String tag = (String) WebInitLog.log.signature;
        String message = "initX5Sdk ->isX5=" + isX5;
        AppLog.logInfo(LogBusiness.COMMON_LOG, tag, message, null);
    }

    @Override
    public void onCoreInitFinished() {
    }
}
