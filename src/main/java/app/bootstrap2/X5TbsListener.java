package app.bootstrap2;

import app.log.AppLog;

import com.tencent.smtt.sdk.TbsListener;

/**
 * Logs the X5 core's download and install results and the download progress, under the WebInit tag.
 */
public final class X5TbsListener implements TbsListener {

    @Override
    public void onDownloadFinish(int code) {
        AppLog.logInfo("WebInit", "x5 onDownloadFinish: " + code);
    }

    @Override
    public void onInstallFinish(int code) {
        AppLog.logInfo("WebInit", "x5 onInstallFinish: " + code);
    }

    @Override
    public void onDownloadProgress(int progress) {
        AppLog.logInfo("WebInit", "x5 onDownloadProgress: " + progress);
    }
}
