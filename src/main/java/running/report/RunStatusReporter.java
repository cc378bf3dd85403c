/*
 * Reports run-related permission state for a given check source: location status, the notification
 * setting and battery optimization. Each is sent both as a tracker event through TrackerFactory
 * and as an APM detail through TrackerManager. reportRunStatus runs these steps in that order. It
 * finishes with reportPowerOptimization and the matching RunEventLogger call, which supplies the
 * APM half of the power event. The tracker halves of the notification and power events swallow
 * exceptions. The location events and the notification detail are not guarded.
 */
package running.report;

import android.app.Application;
import android.content.Context;

import com.bellanor.google.protobuf.u_2;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import com.lorvodex.utils.XYUtilsCenter;

import app.account3.AccountManager;
import com.hjq.permissions.permission.PermissionLists;
import app.download5.LocationPermissionHelper;
import app.log.AppLog;
import app.zalnoren.proto.EventType;
import settings.SystemSettings;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.utils.CheckedMath;

/**
 * 运动状态埋点上报器
 * 负责处理定位权限、通知权限、电池优化权限等状态检查和上报
 */
public final class RunStatusReporter {
    
    /**
     * 上报运动类状态
     * @param checkSource 检查来源
     * @param noteId 笔记ID
     */
    public static void reportRunStatus(int checkSource, String noteId) {
        // Location checks use this Application, while the notification and battery checks use
        // CheckedMath.appContext.
        Application context = XYUtilsCenter.getApplication();
        
        // 定位权限状态
        boolean locationPermissionEnabled = LocationPermissionHelper.hasLocationPermission(context);
        boolean locationServiceEnabled = SystemSettings.isLocationEnabled(context);
        
        // 计算定位状态
        // 0-已授权;1-定位服务未开启;2-未允许
        int locationStatus;
        // The service check wins over the permission check. For example, permission granted with
        // the service off gives 1, and permission missing with the service on gives 2.
        if (locationPermissionEnabled && locationServiceEnabled) {
            locationStatus = 0;
        } else if (!locationServiceEnabled) {
            locationStatus = 1;
        } else {
            locationStatus = 2;
        }
        
        // 上报定位状态埋点
        TrackEvent2.EventBuilder locationEvent = new TrackEvent2.EventBuilder();
        // Sent as a CLICK event, unlike the other tracker events here, which are IMPRESSION.
        locationEvent.eventId = 109503;
        locationEvent.pageName = "running_map_page";
        locationEvent.eventName = "running_location";
        locationEvent.putString("run_session_id", u_2.d);
        locationEvent.putString("note_id", noteId);
        locationEvent.putString("custom_user_id", AccountManager.getUserId2());
        locationEvent.putInt(locationStatus, "location_status");
        locationEvent.putInt(checkSource, "check_source");
        locationEvent.eventType = EventType.CLICK;
        TrackerFactory.getTracker().track(locationEvent);
        
        // 上报定位状态明细
        TrackerEventDetail.Builder locationDetail = new TrackerEventDetail.Builder();
        locationDetail.eventName = "running_location";
        // Counts one occurrence per call.
        locationDetail.collectCount(1.0);
        locationDetail.addParam("page_name", "running_map_page");
        locationDetail.addParam("custom_user_id", AccountManager.getUserId2());
        locationDetail.addParam("note_id", noteId);
        locationDetail.addParam("location_status", String.valueOf(locationStatus));
        locationDetail.addParam("check_source", String.valueOf(checkSource));
        locationDetail.addParam("run_session_id", u_2.d);
        TrackerManager.instance.track(locationDetail);
        
        // 通知状态
        try {
            // Any exception while building or tracking the notification event is swallowed, so the
            // notification detail and the power reporting still run.
            EventTracker tracker = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder notificationEvent = new TrackEvent2.EventBuilder();
            notificationEvent.eventId = 108596;
            notificationEvent.pageName = "running_map_page";
            notificationEvent.eventName = "notification_config";
            notificationEvent.putString("run_session_id", u_2.d);
            // The notification setting is queried here and again for the detail below, not shared
            // between the two.
            notificationEvent.putBoolean("notification_enable", SystemSettings.isNotificationEnabled(CheckedMath.appContext));
            notificationEvent.putString("custom_user_id", AccountManager.getUserId2());
            notificationEvent.putString("note_id", noteId);
            notificationEvent.putInt(checkSource, "check_source");
            notificationEvent.eventType = EventType.IMPRESSION;
            tracker.track(notificationEvent);
        } catch (Exception ignored) {
            // no-op
        }

        // Outside any try, so an exception from here on propagates and stops the power reporting
        // below.
        TrackerEventDetail.Builder notificationDetail = new TrackerEventDetail.Builder();
        notificationDetail.eventName = "notification_config";
        notificationDetail.collectCount(1.0);
        notificationDetail.addParam("page_name", "running_map_page");
        notificationDetail.addParam("custom_user_id", AccountManager.getUserId2());
        notificationDetail.addParam("note_id", noteId);
        notificationDetail.addParam("notification_enable", String.valueOf(SystemSettings.isNotificationEnabled(CheckedMath.appContext)));
        notificationDetail.addParam("check_source", String.valueOf(checkSource));
        notificationDetail.addParam("run_session_id", u_2.d);
        TrackerManager.instance.track(notificationDetail);

        // 上报后台保活权限
        reportPowerOptimization(checkSource, noteId);

        // 记录到日志系统
        RunEventLogger.logPowerOptimizationEvent(checkSource, noteId);
    }

    /**
     * 上报后台保活权限
     * @param checkSource 检查来源（与 reportRunStatus 对齐）
     */
    public static void reportPowerOptimization(int checkSource, String noteId) {
        // The whole event is wrapped, so a failure at any step drops the event silently instead of
        // reaching reportRunStatus.
        try {
            TrackEvent2.EventBuilder powerEvent = new TrackEvent2.EventBuilder();
            powerEvent.eventId = 108214;
            powerEvent.pageName = "running_map_page";
            powerEvent.eventName = "running_power_opt_permission";
            powerEvent.putString("run_session_id", u_2.d);
            powerEvent.putString("custom_user_id", AccountManager.getUserId2());
            powerEvent.putString("note_id", noteId);
            Context appContext = CheckedMath.appContext;
            boolean ignoringOptimizations;
            // A null context skips the check and reports false.
            if (appContext != null) {
                try {
                    // A throwing permission check is logged under the BatteryOptimizationHelper
                    // tag and counted as false.
                    ignoringOptimizations = PermissionLists.batteryOptimization().isGranted(appContext);
                } catch (Exception e) {
                    AppLog.logError("BatteryOptimizationHelper", "isIgnored(): \u5f02\u5e38", e);
                    ignoringOptimizations = false;
                }
            } else {
                ignoringOptimizations = false;
            }
            // Sent as a boolean here, but as the string "true" or "false" in the APM detail.
            powerEvent.putBoolean("power_enable", ignoringOptimizations);
            powerEvent.putInt(checkSource, "check_source");
            powerEvent.eventType = EventType.IMPRESSION;
            TrackerFactory.getTracker().track(powerEvent);
        } catch (Exception ignored) {
            // no-op
        }
    }
}
