/*
 * Explains why a first-screen retry is not reported. It formats the reason, the two visual
 * proportions and the LCP entry's timings and message into one multi-line text, shows it in an
 * AlertDialog, logs the same text, and finally clears the monitor's activity reference.
 */
package app.firstscreen;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.log.AppLog;

import com.facebook.react.uimanager.monitor.ReactLCPResult;

public final class FirstScreenRetryTask implements Runnable {
    public final Context context;
    public final ReactLCPResult lcpResult;
    public final double lastProportion;
    public final FirstScreenRetryMonitor monitor;
    public final String reason;
    public final double visualProportion;

    public FirstScreenRetryTask(String reason, double visualProportion, double lastProportion, ReactLCPResult lcpResult, FirstScreenRetryMonitor monitor, Context context) {
        this.reason = reason;
        this.visualProportion = visualProportion;
        this.lastProportion = lastProportion;
        this.lcpResult = lcpResult;
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder("reason: ");
        builder.append(this.reason);
        builder.append(", \nvisualProportion: ");
        builder.append(this.visualProportion);
        builder.append(", \nlastProportion: ").append(this.lastProportion).append(", \nlcpDuration: ");
        // lcpDuration is the LCP entry's finishTime minus the monitor's start time, e.g. 1500 -
        // 1000 = 500, while lcpTime is finishTime itself.
        final String sb = builder.append(this.lcpResult.lcpEntry.finishTime - this.monitor.getStartTime())
                .append(", \nlcpTime: ").append(this.lcpResult.lcpEntry.finishTime).append(", \nlcpMessage: ")
                .append(this.lcpResult.lcpEntry.message).append(", \nviewCreateTime + ").append(this.lcpResult.lcpEntry.viewCreateTime)
                .append(", \nviewCompleteTime + ").append(this.lcpResult.lcpEntry.viewLoadEndTime).append(", \n").toString();
        try {
            new AlertDialog.Builder(this.context).setTitle("重试未绘制完成，不上报数据").setMessage(sb).create().show();
        } catch (Exception e) {
            AppLog.logError("ReactFirstScreenRetryMonitor", e);
        }
        AppLog.logDebug("ReactFirstScreenRetryMonitor", "title = 重试未绘制完成，不上报数据, message = " + sb);
        this.monitor.getActivityRef().clear();
    }
}
