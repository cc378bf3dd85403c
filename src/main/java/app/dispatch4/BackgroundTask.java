/*
 * Runnable that runs one of several unrelated jobs, picked by the integer id fixed at
 * construction, so a single class can be posted to handlers for different purposes. Id 0 hands the
 * collect-window event to PopupScheduler, 1 clears the template loader cache and logs the outcome,
 * 2 uploads leftover files at launch, and 3 shuts down the long link at most once and then reports
 * app status.
 */
package app.dispatch4;

import app.log.AppLog;
import app.longlink.send.LongLinkManager;
import app.longlink.send.ResultCode;
import app.payload.UploadConfig2;
import app.payload.UploadRequest;
import app.runhealth.PersistenceSink;
import com.lorvodex.utils.core.TaskUtils;
import longlink.ClientRegistry;
import popup.PopupAssets;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.tiny.internal.k6_2;

import java.util.ArrayList;
import java.util.Map;

public final class BackgroundTask implements Runnable {
    /**
     * Picks the branch in run; any value other than 0 to 3 goes to the default branch.
     */
    public final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskId) {
            case 0:
                PopupScheduler.onCollectWindowFired();
                break;
            case 1:
                try {
                    Object map = SellaVel.Companion;
                    ((app.template.TemplateLoader) SellaVel.getInstance().getTemplateManager().getValue()).clearCache();
                    AppLog.logInfo("", "templateManager.sync() done");
                    break;
                } catch (Exception e_3) {
                    AppLog.logError("", "templateManager.sync() failed: " + e_3.getMessage());
                    break;
                }
            case 2:
                // Nothing is uploaded until the upload config has been initialized; a run before
                // that is a no-op.
                if (UploadConfig2.initialized.get()) {
                    AppLog.logDebug("XYSalvage", "Ready to upload remain files ...");
                    UploadRequest.UploadSource uploadSource = UploadRequest.UploadSource.LAUNCH;
                    // The request uses the LAUNCH source and its tag, plus the reporter's version
                    // code, user id and device id, with empty lists and strings for the remaining
                    // inputs.
                    new UploadRequest(uploadSource, uploadSource.getTag(), "", "", new AppLog.SalvageStrategy(), UploadConfig2.errorReporter.getAppVersionCode(), UploadConfig2.errorReporter.getUserId(), UploadConfig2.errorReporter.getDeviceId(), false, new ArrayList(), new ArrayList(), new ArrayList(), "", PopupAssets.INSTANCE, new PersistenceSink()).execute();
                }
                break;
            case 3:
                // compareAndSet lets only the run that flips the flag from false to true shut down
                // the long link and post the result; later runs skip straight to the status
                // report.
                if (LongLinkManager.subProcess.compareAndSet(false, true)) {
                    LongLink.INSTANCE.shutdown();
                    ClientRegistry clientRegistry = ClientRegistry.INSTANCE;
                    ResultCode resultCode = ResultCode.E_PROCESS_CHANCE;
                    TaskUtils.post(new androidx.activity.TargetActionTask(resultCode, 26));
                }
                // Runs on every id-3 call, passing the current foreground flag.
                LongLinkManager.onAppStatusChanged(LongLinkManager.INSTANCE, LongLinkManager.foreground.get());
                break;
            default:
                k6_2.b();
                break;
        }
    }

    public BackgroundTask(int i7) {
        this.taskId = i7;
    }
}
