/*
 * Builds APM event details with TrackerEventDetail.Builder and sends them to
 * TrackerManager.instance, turning every value into a string parameter. One method mirrors the GPS
 * quality event. The other records whether battery optimization is ignored, computing that flag
 * itself with the same guarded check that RunStatusReporter.reportPowerOptimization uses.
 */
package running.report;

import app.log.AppLog;

import android.content.Context;

import com.bellanor.google.protobuf.u_2;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import app.account3.AccountManager;
import com.hjq.permissions.permission.PermissionLists;
import app.utils.CheckedMath;

/**
 * 运动事件日志记录器
 * 负责将运动事件明细上报到 APM
 */
public final class RunEventLogger {
    
    /**
     * 记录GPS质量事件
     * @param noteId 笔记ID
     * @param status GPS质量状态
     * @param accuracy GPS精度
     * @param gpsProvider GPS提供商
     * @param gpsPointCount GPS点计数
     */
    public static void logGpsQualityEvent(String noteId, int status, float accuracy, 
                                         String gpsProvider, int gpsPointCount) {
        TrackerEventDetail.Builder detail = new TrackerEventDetail.Builder();
        detail.eventName = "running_gps_quality";
        // Each call counts as a single occurrence of the event.
        detail.collectCount(1.0);
        detail.addParam("page_name", "running_map_page");
        detail.addParam("note_id", noteId);
        detail.addParam("gps_quality_status", String.valueOf(status));
        detail.addParam("gps_count", String.valueOf(gpsPointCount));
        // The float is rendered with String.valueOf, so 12.5F becomes "12.5" and 0.0F becomes
        // "0.0".
        detail.addParam("accuracy", String.valueOf(accuracy));
        detail.addParam("gpsprovider", gpsProvider);
        detail.addParam("run_session_id", u_2.d);
        TrackerManager.instance.track(detail);
    }
    
    /**
     * 记录后台保活权限事件
     * @param checkSource 检查来源（与 RunStatusReporter.reportRunStatus 一致）
     * @param noteId 笔记ID
     */
    public static void logPowerOptimizationEvent(int checkSource, String noteId) {
        TrackerEventDetail.Builder detail = new TrackerEventDetail.Builder();
        detail.eventName = "running_power_opt_permission";
        detail.collectCount(1.0);
        detail.addParam("page_name", "running_map_page");
        detail.addParam("custom_user_id", AccountManager.getUserId2());
        detail.addParam("note_id", noteId);
        // May be null; in that case the permission is never queried and power_enable is reported
        // as false.
        Context appContext = CheckedMath.appContext;
        boolean ignoringOptimizations;
        if (appContext != null) {
            // Any exception from the permission check is logged and treated as not granted, so the
            // event is still sent.
            try {
                ignoringOptimizations = PermissionLists.batteryOptimization().isGranted(appContext);
            } catch (Exception e) {
                AppLog.logError("BatteryOptimizationHelper", "isIgnored(): \u5f02\u5e38", e);
                ignoringOptimizations = false;
            }
        } else {
            ignoringOptimizations = false;
        }
        // Sent as the string "true" or "false", whereas the tracker event uses a boolean.
        detail.addParam("power_enable", String.valueOf(ignoringOptimizations));
        detail.addParam("check_source", String.valueOf(checkSource));
        detail.addParam("run_session_id", u_2.d);
        TrackerManager.instance.track(detail);
    }
}
