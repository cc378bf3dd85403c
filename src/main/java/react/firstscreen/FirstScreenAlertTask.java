/*
 * Runnable that works from values captured at construction. It builds a multi-line report of a
 * first-screen measurement covering the reason, the visual proportions, the LCP entry's times and
 * message, and the FMP. It shows the report in an AlertDialog with a fixed title, logs it at debug
 * level and finally clears the monitor's activity reference.
 */
package react.firstscreen;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.uimanager.monitor.ReactLCPResult;

import app.log.AppLog;

public final class FirstScreenAlertTask implements Runnable {

    public final FirstScreenData pageData;
    public final ReactFirstScreenMonitor monitor;
    public final String reason;
    public final double visualProportion;
    public final double lastProportion;
    public final ReactLCPResult lcpResult;
    public final Context context;

    public FirstScreenAlertTask(FirstScreenData pageData, ReactFirstScreenMonitor monitor, String reason, double visualProportion, double lastProportion, ReactLCPResult lcpResult, Context context) {
        this.pageData = pageData;
        this.monitor = monitor;
        this.reason = reason;
        this.visualProportion = visualProportion;
        this.lastProportion = lastProportion;
        this.lcpResult = lcpResult;
        this.context = context;
    }

    @Override
    public final void run() {
        FirstScreenData pageData = this.pageData;
        ReactFirstScreenMonitor monitor = this.monitor;
        String reason = this.reason;
        double visualProportion = this.visualProportion;
        double lastProportion = this.lastProportion;
        ReactLCPResult lcpResult = this.lcpResult;
        Context context = this.context;
        Long fmp = pageData.fmp;
        // fmpDuration is null when fmp is null or 0; otherwise it is fmp minus the monitor's
        // openTime, so an fmp of 1500 with an openTime of 1000 gives 500.
        Long fmpDuration = fmp != null && fmp != 0 ? Long.valueOf(fmp - monitor.openTime) : null;
        StringBuilder sb = new StringBuilder();
        StringBuilder builder = sb.append("reason: ").append(reason).append(", \n" + "visualProportion: ");
        builder.append(visualProportion);
        // lcpDuration is computed the same way but with no zero check; null values for fmp or
        // fmpDuration are appended as the text null.
        builder.append(", \n" + "lastProportion: ").append(lastProportion).append(", \n" + "lcpDuration: ").append(lcpResult.lcpEntry.finishTime - monitor.openTime).append(", \n" + "lcpTime: ").append(lcpResult.lcpEntry.finishTime).append(", \n" + "lcpMessage: ").append(lcpResult.lcpEntry.message).append(", \n" + "viewCreateTime + ").append(lcpResult.lcpEntry.viewCreateTime).append(", \n" + "viewCompleteTime + ").append(lcpResult.lcpEntry.viewLoadEndTime).append(", \n" + "fmpDuration: ").append(fmpDuration).append(", \n" + "fmp: ").append(fmp);
        String message = sb.toString();
        // A failure to show the dialog is only logged, so the debug log and the reference clearing
        // below still run.
        try {
            new AlertDialog.Builder(context).setTitle("未绘制完成，不上报数据").setMessage(message).create().show();
        } catch (Exception e) {
            AppLog.logError("ReactFirstScreenMonitor", e);
        }
        AppLog.logDebug("ReactFirstScreenMonitor", "title = 未绘制完成，不上报数据, message = " + message);
        // Clearing comes last, after both outputs that used the message and context.
        monitor.activityRef.clear();
    }
}
